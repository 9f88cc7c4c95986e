// Stand-in for the app's backend server: one user account of the in-memory store.
package backend;

public class Account {
    public int uin;
    public String phone; // area code + digits, e.g. "8613800000000"
    public String passwordHash, nickname, iconUrl, sex, inviteKey, parentInviteKey, countryCode,
            currencyCode = "CNY", localeCode, wechatId, dob, homePage, intro, regionId, provinceAndCity;
    public boolean firstLogin = true;
    public long createdAt;
    /** Session issued by the last login. */
    public String sessionKey, ticket, h5Ticket;
}
