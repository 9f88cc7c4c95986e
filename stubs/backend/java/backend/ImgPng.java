// Part of the stand-in for the app's backend: placeholder pictures. img/<any name> is a plain PNG of one colour
// derived from the name (size from ?w=&h=, default 120x120), so every picture URL the stand-in hands out loads.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class ImgPng {
    private ImgPng() {
    }

    static void register(Backend b) {
        b.route("img/*", r -> {
            String name = r.path.substring("img/".length());
            int w = Math.max(1, Math.min(1024, r.qi("w", 120)));
            int h = Math.max(1, Math.min(1024, r.qi("h", 120)));
            return Reply.raw("image/png", solid(w, h, colour(name)));
        });
    }

    /** A soft colour from the name's hash: hue from the hash, fixed saturation and brightness. */
    static int colour(String name) {
        int hash = name.hashCode();
        float hue = ((hash >>> 8) & 0xFFFF) / 65536f * 6f, s = 0.45f, v = 0.88f;
        int i = (int) hue;
        float f = hue - i, p = v * (1 - s), q = v * (1 - s * f), t = v * (1 - s * (1 - f));
        float[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        float[] c = rgb[i % 6];
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }

    static byte[] solid(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, o = 0; y < h; y++) {
            raw[o++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[o++] = (byte) (rgb >> 16);
                raw[o++] = (byte) (rgb >> 8);
                raw[o++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater(Deflater.BEST_COMPRESSION);
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] ihdr = new byte[13];
            int32(ihdr, 0, w);
            int32(ihdr, 4, h);
            ihdr[8] = 8;  // bit depth
            ihdr[9] = 2;  // colour type: RGB
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        int32(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        int32(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void int32(byte[] b, int o, int v) {
        b[o] = (byte) (v >>> 24);
        b[o + 1] = (byte) (v >>> 16);
        b[o + 2] = (byte) (v >>> 8);
        b[o + 3] = (byte) v;
    }
}
