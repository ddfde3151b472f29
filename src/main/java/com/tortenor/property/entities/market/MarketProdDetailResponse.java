/*
 * Maps a product detail reply into one BaseBean that gathers everything a detail screen draws: the
 * GoodsBean core record with its store and main photo, photos, one featured review with its
 * author, review totals, specification groups with options, coupons, tags, property pairs and
 * Accolist rows. Every class here implements Serializable and every nested class is a non-static
 * inner class, so serializing any part also writes its chain of enclosing objects up to this
 * response. Most fields are filled by reflection during parsing; setters on the top-level bean,
 * review, goods and store let code patch values afterwards.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketProdDetailResponse extends MarketBaseResponse implements Serializable {

    /**
     * Null until parsing or setData fills it; getData returns this same BaseBean, so edits through
     * its setters are seen by every holder.
     */
    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    public class BaseBean implements Serializable{

        // 是否收藏
        private String type;

        /**
         * Core product record; it stays null if the reply omits it, so callers must check it
         * before reading price or store.
         */
        private GoodsBean goods;
        // 是否默认收藏图
        private String moren;
        /**
         * Exposed read-only and kept as a raw string; any time arithmetic has to parse it and
         * handle null.
         */
        private String time;

        /**
         * One of the few top-level values with a setter, so it can be replaced after parsing.
         */
        private String min_url;

        /**
         * Ordered photo strings; getPhotos and setPhotos pass the list itself, so callers share
         * and can mutate the same instance.
         */
        private List<String> photos;

        /**
         * A single review object, not a list; the per-category totals sit separately in evaCount.
         */
        private EvaluateBean evaluate;

        private EvaluateCount evaCount;

        /**
         * The list order is whatever the reply gave; nothing here sorts the groups by their
         * sequence value.
         */
        private List<SpecifeBean> gsf;

        /**
         * coupons, goodsTags, goods_property and accolist have getters only and stay null when
         * absent, so check for null before iterating.
         */
        private List<CouponsBean> coupons;

        private List<GoodsTag> goodsTags;

        private List<GoodsProperty> goods_property;

        private List<Accolist> accolist;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        /**
         * type and moren are unchecked strings with setters; whatever values they take come from
         * the reply or from a later set call.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMoren() {
            return moren;
        }

        public void setMoren(String moren) {
            this.moren = moren;
        }

        public String getMin_url() {
            return min_url;
        }

        public void setMin_url(String min_url) {
            this.min_url = min_url;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public EvaluateBean getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(EvaluateBean evaluate) {
            this.evaluate = evaluate;
        }

        public EvaluateCount getEvaCount() {
            return evaCount;
        }

        public void setEvaCount(EvaluateCount evaCount) {
            this.evaCount = evaCount;
        }

        /**
         * gsf has no setter, unlike photos, so the spec groups can only be changed by mutating the
         * returned list.
         */
        public List<SpecifeBean> getGsf() {
            return gsf;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public List<GoodsTag> getGoodsTags() {
            return goodsTags;
        }

        public List<GoodsProperty> getGoods_property() {
            return goods_property;
        }

        public List<Accolist> getAccolist() {
            return accolist;
        }

        public String getTime() {
            return time;
        }


        /**
         * Per-user row tying a user_id to a goods_id, with display name, avatar and two count
         * strings; all of it is read-only after parsing.
         */
        public class Accolist implements Serializable{
            private String id;
            private String user_id;
            private String goods_id;
            private String userName;
            private String avatar;
            /**
             * all_count and per_count are separate strings that nothing here links or bounds, so
             * relating one to the other, say "10" against "3", means parsing both.
             */
            private String all_count;
            private String per_count;

            public String getAvatar() {
                return avatar;
            }

            public String getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAll_count() {
                return all_count;
            }

            public String getPer_count() {
                return per_count;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }


        /**
         * Id, name and value for one product attribute; GoodsBean declares its own class of the
         * same shape, and the two are distinct types that cannot be assigned to each other.
         */
        public class GoodsProperty implements Serializable{
            private String id;
            private String name;
            private String val;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getVal() {
                return val;
            }
        }

        /**
         * Tag row with title, content and an icon string, read-only once parsed.
         */
        public class GoodsTag implements Serializable{
            private String id;
            private String title;
            private String content;
            private String icon;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * Coupon summary for this product; it mirrors the coupon fields of the other coupon
         * responses but is its own type, so objects cannot be passed between those classes without
         * copying.
         */
        public class CouponsBean implements Serializable{
            private String id;
            private String couponStatus;
            private String coupon_name;
            private String coupon_amount;
            private String coupon_begin_time;
            private String coupon_end_time;
            /**
             * Amounts are text: comparing coupon_order_amount "100" with a total of "99" as
             * strings ranks "100" lower, so parse them before comparing.
             */
            private String coupon_count;
            private String coupon_order_amount;


            public String getId() {
                return id;
            }

            public String getCouponStatus() {
                return couponStatus;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public String getCoupon_amount() {
                return coupon_amount;
            }

            public String getCoupon_begin_time() {
                return coupon_begin_time;
            }

            public String getCoupon_end_time() {
                return coupon_end_time;
            }

            public String getCoupon_count() {
                return coupon_count;
            }

            public String getCoupon_order_amount() {
                return coupon_order_amount;
            }
        }

        /**
         * One specification group with id, name, a sequence string and the Properties options
         * belonging to it.
         */
        public class SpecifeBean implements Serializable{
            private String id;
            private String name;
            /**
             * sequence is text, so a lexical sort puts "10" before "2"; parse it first when order
             * matters.
             */
            private String sequence;
            private List<Properties> properties;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSequence() {
                return sequence;
            }

            public List<Properties> getProperties() {
                return properties;
            }

            /**
             * One option of its group, with value text and an imgUrl; as an inner class each
             * instance is bound to its SpecifeBean.
             */
            public class Properties implements Serializable{
                private String id;
                private String value;
                private String  imgUrl;

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }

        /**
         * Review totals kept as strings under upper-case names, and the getters keep the same
         * spelling.
         */
        public class EvaluateCount implements Serializable{
            private String ZPCOUNT;                //中评、
            private String CPCOUNT;              //差评、
            private String HPCOUNT;              //好评、
            /**
             * Nothing here checks that ALLCOUNT matches the sum of the other three; read each
             * value as given.
             */
            private String ALLCOUNT;             //全部评论、

            public String getZPCOUNT() {
                return ZPCOUNT;
            }

            public String getALLCOUNT() {
                return ALLCOUNT;
            }

            public String getCPCOUNT() {
                return CPCOUNT;
            }

            public String getHPCOUNT() {
                return HPCOUNT;
            }
        }

        /**
         * The featured review: time, text, anonymity flag, star value, a buyer value, up to three
         * AccImage attachments and the reviewing user; most fields have setters, so the review can
         * be edited in place.
         */
        public class EvaluateBean implements Serializable{
            private String id;
            private String addTime;
            /**
             * Three fixed attachment slots rather than a list; any of them may be null, so check
             * each one before reading its path.
             */
            private AccImage acc_img1;
            private AccImage acc_img2;
            private AccImage acc_img3;
            private String evaluate_info;
            /**
             * isAnonymous and star are strings with getters only, so showing stars means parsing
             * star, e.g. "4" to 4, and handling null.
             */
            private String isAnonymous;
            private String star;
            private String evaluate_buyer_val;
            private EvaluateUser evaluate_user;

            public String getEvaluate_buyer_val() {
                return evaluate_buyer_val;
            }

            public String getStar() {
                return star;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public AccImage getAcc_img1() {
                return acc_img1;
            }

            public void setAcc_img1(AccImage acc_img1) {
                this.acc_img1 = acc_img1;
            }

            public AccImage getAcc_img2() {
                return acc_img2;
            }

            public void setAcc_img2(AccImage acc_img2) {
                this.acc_img2 = acc_img2;
            }

            public AccImage getAcc_img3() {
                return acc_img3;
            }

            public void setAcc_img3(AccImage acc_img3) {
                this.acc_img3 = acc_img3;
            }

            public String getEvaluate_info() {
                return evaluate_info;
            }

            public void setEvaluate_info(String evaluate_info) {
                this.evaluate_info = evaluate_info;
            }

            public EvaluateUser getEvaluate_user() {
                return evaluate_user;
            }

            public void setEvaluate_user(EvaluateUser evaluate_user) {
                this.evaluate_user = evaluate_user;
            }

            public String getIsAnonymous() {
                return isAnonymous;
            }

            /**
             * Reviewer details: id, time, mobile, two separately spelled name fields, a Photo with
             * a path and an MDUser with nickname and head image.
             */
            public class EvaluateUser implements Serializable {
                private Photo photo;
                private String id;
                private String addTime;
                private String  mobile;
                private String userName;
                /**
                 * A distinct field from userName with its own getter and setter; the two never
                 * share a value automatically.
                 */
                private String username;

                /**
                 * Null when absent, and with no setter it only arrives with the parsed review.
                 */
                private MDUser mdUser;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getAddTime() {
                    return addTime;
                }

                public void setAddTime(String addTime) {
                    this.addTime = addTime;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public MarketProdDetailResponse.BaseBean.EvaluateBean.EvaluateUser.Photo getPhoto() {
                    return photo;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public MarketProdDetailResponse.BaseBean.EvaluateBean.EvaluateUser.MDUser getMdUser() {
                    return mdUser;
                }

                public class Photo implements Serializable {
                    private String path;

                    public String getPath() {
                        return path;
                    }
                }

                public class MDUser implements Serializable{

                    private String nickname;
                    private String headImg;

                    public String getNickname() {
                        return nickname;
                    }

                    public String getHeadImg() {
                        return headImg;
                    }
                }
            }

            /**
             * Review attachment whose id, name and path are all settable, so an attachment can be
             * rewritten in place.
             */
            public class AccImage implements Serializable {
                private String id;
                private String name;
                private String path;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }

        /**
         * Central product record. Prices, stock, sales and counts are all strings that need
         * parsing before arithmetic; num is the only int field and the only one that starts at a
         * non-default value.
         */
        public class GoodsBean implements Serializable{
            private String id;
            private String goods_name;
            private String goods_details;
            /**
             * goods_details_h5 has a getter but no setter, while goods_details has both, so
             * changing details in place touches only goods_details.
             */
            private String goods_details_h5;
            private String goods_price;
            private String store_price;
            private String goods_inventory;
            private String goods_salenum;
            private String goods_volume;
            private String store_recommend;
            private String goods_recommend;
            private String sort;
            private String goods_collect;

            private GoodsStore goods_store;
            private GoodsImg goods_main_photo;

            /**
             * show_price, vip_price and activity_price are read-only strings; nothing here chooses
             * among them or between them and goods_price and store_price.
             */
            private String show_price;
            private String vip_price;
            private String activity_price;
            private String goods_serial;

            private String activity_type;   //【1:团购】

            /**
             * getFavorite reads this field and setFavorited writes it.
             */
            private String favorite;
            /**
             * setNum accepts any int, zero and negatives included, so code stepping the count down
             * has to stop at 1 itself; otherwise 1 minus 1 stores 0.
             */
            private int num =1;   //默认为1 ,添加购物车用  加减

            private String parameter;   //后台处理的规格项目

            public String getParameter() {
                return parameter;
            }

            public void setParameter(String parameter) {
                this.parameter = parameter;
            }

            public String getFavorite() {
                return favorite;
            }


            public void setFavorited(String favorite) {
                this.favorite = favorite;
            }


            public String getActivity_type() {
                return activity_type;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_serial() {
                return goods_serial;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_details() {
                return goods_details;
            }

            public String getGoods_details_h5() {
                return goods_details_h5;
            }

            public void setGoods_details(String goods_details) {
                this.goods_details = goods_details;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getStore_price() {
                return store_price;
            }

            public void setStore_price(String store_price) {
                this.store_price = store_price;
            }

            public String getGoods_inventory() {
                return goods_inventory;
            }

            public void setGoods_inventory(String goods_inventory) {
                this.goods_inventory = goods_inventory;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public void setGoods_salenum(String goods_salenum) {
                this.goods_salenum = goods_salenum;
            }

            public String getGoods_volume() {
                return goods_volume;
            }

            public void setGoods_volume(String goods_volume) {
                this.goods_volume = goods_volume;
            }

            public String getStore_recommend() {
                return store_recommend;
            }

            public void setStore_recommend(String store_recommend) {
                this.store_recommend = store_recommend;
            }

            public String getGoods_recommend() {
                return goods_recommend;
            }

            public void setGoods_recommend(String goods_recommend) {
                this.goods_recommend = goods_recommend;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getGoods_collect() {
                return goods_collect;
            }

            public void setGoods_collect(String goods_collect) {
                this.goods_collect = goods_collect;
            }

            public GoodsStore getGoods_store() {
                return goods_store;
            }

            public void setGoods_store(GoodsStore goods_store) {
                this.goods_store = goods_store;
            }

            public GoodsImg getGoods_main_photo() {
                return goods_main_photo;
            }

            public String getShow_price() {
                return show_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getActivity_price() {
                return activity_price;
            }

            /**
             * Same shape as BaseBean.GoodsProperty but a separate type bound to a GoodsBean, so
             * objects of one cannot go into a list of the other.
             */
            public class GoodsProperty implements Serializable{
                private String id;
                private String name;
                private String val;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getVal() {
                    return val;
                }
            }

            /**
             * Main photo with name and path, read-only; getGoods_main_photo returns null when the
             * reply has no main photo.
             */
            public class GoodsImg implements Serializable {
                private String name;
                private String path;

                public String getPath() {
                    return path;
                }

                public String getName() {
                    return name;
                }
            }

            /**
             * Seller store for the product; most of its fields have setters, but the logo and
             * kf_telephone are read-only after parsing.
             */
            public class GoodsStore implements Serializable{
                private String id;
                private String kf_telephone;
                private String storeType;

                private String store_name;
                private String store_ower;
                private String store_telephone;
                private String store_address;
                /**
                 * Logo object with name and path; it is read-only and may be null, so check it
                 * before reading the path.
                 */
                private StoreLogo store_logo;

                public String getKf_telephone() {
                    return kf_telephone;
                }

                public String getStoreType() {
                    return storeType;
                }

                public void setStoreType(String storeType) {
                    this.storeType = storeType;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getStore_name() {
                    return store_name;
                }

                public void setStore_name(String store_name) {
                    this.store_name = store_name;
                }

                public String getStore_ower() {
                    return store_ower;
                }

                public void setStore_ower(String store_ower) {
                    this.store_ower = store_ower;
                }

                public String getStore_telephone() {
                    return store_telephone;
                }

                public void setStore_telephone(String store_telephone) {
                    this.store_telephone = store_telephone;
                }

                public String getStore_address() {
                    return store_address;
                }

                public void setStore_address(String store_address) {
                    this.store_address = store_address;
                }

                public StoreLogo getStore_logo() {
                    return store_logo;
                }

                public class StoreLogo implements Serializable{
                    private String name;
                    private String path;

                    public String getPath() {
                        return path;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }

    }
}
