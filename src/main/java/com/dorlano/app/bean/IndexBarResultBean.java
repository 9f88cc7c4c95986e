/*
 * Describes the configurable blocks at the top of the hot tab, all from one reply: a product
 * strip, a row of bars, a collection strip, an ad banner and two activity grids. Each block is a
 * nested class under data and may be switched on or off separately. Only the two activity grids
 * carry a size, given as text.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/tbk/indexBar: the head of the hot tab. A "status" of "1" switches a block on;
 * width and height are numeric strings.
 */
public class IndexBarResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProductConfBean productConf;
        /**
         * barConfs is the only list among the blocks, with one entry per bar; every other block is
         * a single object.
         */
        private List<BarConfsBean> barConfs;
        /**
         * Collection strip: a name and entries that each point to a collection by collectionId.
         */
        private CollectionConfBean collectionConf;
        /**
         * A single ad banner with its own status, one url and one target page.
         */
        private IndexADBannerBean indexADBanner;
        /**
         * The two activity blocks have the same fields but separate item classes, ItemsBean and
         * ItemsBeanX. An item of one cannot be passed where the other is expected.
         */
        private ActivityConf1Bean activityConf1;
        private ActivityConf2Bean activityConf2;

        public ProductConfBean getProductConf() {
            return productConf;
        }

        public List<BarConfsBean> getBarConfs() {
            return barConfs;
        }

        public CollectionConfBean getCollectionConf() {
            return collectionConf;
        }

        public IndexADBannerBean getIndexADBanner() {
            return indexADBanner;
        }

        public ActivityConf1Bean getActivityConf1() {
            return activityConf1;
        }

        public ActivityConf2Bean getActivityConf2() {
            return activityConf2;
        }

        /**
         * The product strip has a status but no width or height, so its layout cannot be sized
         * from this reply.
         */
        public static class ProductConfBean {
            private String imageUrl;
            private String status;
            private List<ItemsBean> items;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getStatus() {
                return status;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * product is the num_iid of the item.
             */
            public static class ItemsBean {
                private String product;
                private String title;
                /**
                 * pict_url uses the same key name as BaseTBItemBean, though ItemsBean does not
                 * extend it and holds only three fields.
                 */
                private String pict_url;

                public String getProduct() {
                    return product;
                }

                public String getTitle() {
                    return title;
                }

                public String getPict_url() {
                    return pict_url;
                }
            }
        }

        /**
         * type "url": url is opened (a url containing "jump:" switches to the mission tab);
         * otherwise requestUrl is the search path the item list is loaded from.
         */
        public static class BarConfsBean {
            private String type;
            private String url;
            private String themeName;
            private String requestUrl;
            /**
             * imageUrl is read for both bar types; the type decides only whether url or requestUrl
             * is used on a tap.
             */
            private String imageUrl;
            private String themeId;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getThemeName() {
                return themeName;
            }

            public String getRequestUrl() {
                return requestUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getThemeId() {
                return themeId;
            }
        }

        public static class CollectionConfBean {
            private String name;
            private List<CollectionArrBean> collectionArr;

            public String getName() {
                return name;
            }

            public List<CollectionArrBean> getCollectionArr() {
                return collectionArr;
            }

            public static class CollectionArrBean {
                /**
                 * collectionId is an int, so an entry without it reads as 0.
                 */
                private int collectionId;
                private String imageUrl;

                public int getCollectionId() {
                    return collectionId;
                }

                public String getImageUrl() {
                    return imageUrl;
                }
            }
        }

        /**
         * The banner has exactly one url and toPage, unlike the activity blocks, which list
         * several items.
         */
        public static class IndexADBannerBean {
            private String status;
            private String url;
            /**
             * toPage is a free string naming the destination; this class defines none of its
             * values.
             */
            private String toPage;

            public String getStatus() {
                return status;
            }

            public String getUrl() {
                return url;
            }

            public String getToPage() {
                return toPage;
            }
        }

        public static class ActivityConf1Bean {
            private String status;
            /**
             * width and height must be parsed before use. Integer.parseInt throws
             * NumberFormatException on an empty or null value; for example, "360" and "120" give a
             * 3:1 ratio for the grid picture.
             */
            private String width;
            private String height;
            private List<ItemsBean> items;

            public String getStatus() {
                return status;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * Each item is a picture url with its own toPage target, shaped like the ad banner.
             */
            public static class ItemsBean {
                private String url;
                private String toPage;

                public String getUrl() {
                    return url;
                }

                public String getToPage() {
                    return toPage;
                }
            }
        }

        /**
         * Same fields as ActivityConf1Bean, but a separate class with its own status, so each grid
         * is switched on by itself.
         */
        public static class ActivityConf2Bean {
            private String status;
            private String width;
            private String height;
            private List<ItemsBeanX> items;

            public String getStatus() {
                return status;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public List<ItemsBeanX> getItems() {
                return items;
            }

            /**
             * ItemsBeanX has the same two fields as ActivityConf1Bean.ItemsBean.
             */
            public static class ItemsBeanX {
                private String url;
                private String toPage;

                public String getUrl() {
                    return url;
                }

                public String getToPage() {
                    return toPage;
                }
            }
        }
    }
}
