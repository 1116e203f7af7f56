/*
 * Serves as a Room row, a Gson-parcelled object and a plain holder read through getters, all from
 * one set of fields. Room stores only the fields without @Ignore and assigns L_id on insert, while
 * the parcel carries every non-static field, @Ignore or not, as one JSON string. The @NonNull
 * strings start as "", so a Product built empty already fills those columns; the other fields have
 * no such default. Three nested types hold the prop, publish and video entries.
 */
package com.qualedex.application.model;

import java.util.List;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A product as the API sends it. Also the Room row of the browse history (table "Product"): the
 * columns are the non-@Ignore fields, and their String getters give "" for null (NOT NULL columns).
 */
@Entity(tableName = "Product")
public class Product implements Parcelable {

    /**
     * Row id owned by Room: with autoGenerate, inserting a Product whose L_id is 0 makes Room
     * assign a new id. Gson carries it in the parcel too, so a Product read from the table and
     * parcelled keeps its L_id, while one built from API JSON has L_id 0 unless that JSON has an
     * "L_id" key.
     */
    @PrimaryKey(autoGenerate = true)
    private long L_id;
    /**
     * Kept apart from L_id; the only key declared is L_id, so nothing here stops several rows from
     * sharing one id.
     */
    @NonNull
    private String id = "";
    @NonNull
    private String uid = "";
    @NonNull
    private String category_id = "";
    /**
     * Not a column, so a Product loaded from the browse-history table has title and brand null;
     * only the parcel and the API data fill them.
     */
    @Ignore
    private String title;
    @Ignore
    private String brand;
    @NonNull
    private String article_number = "";
    @NonNull
    private String index_image = "";
    @Ignore
    private List<String> index_images;
    /**
     * Prices, including the min, max and wholesale variants, are strings; callers must parse them
     * before any arithmetic, and a missing price reads as "".
     */
    @NonNull
    private String price = "";
    @NonNull
    private String old_price = "";
    @NonNull
    private String wholesale_price = "";
    @NonNull
    private String min_price = "";
    @NonNull
    private String max_price = "";
    @NonNull
    private String min_wholesale_price = "";
    @NonNull
    private String max_wholesale_price = "";
    /**
     * is_baohuan and is_baotui are strings rather than booleans, so their getters hand back the
     * raw text, "" when unset.
     */
    @NonNull
    private String is_baohuan = "";
    @NonNull
    private String is_baotui = "";
    /**
     * Int column with no initializer; it is 0 on a new Product and whenever the JSON omits it,
     * since Gson leaves unlisted fields at their default.
     */
    private int is_price_section;
    private int is_whole_price_section;
    @Ignore
    private List<ProductKucunSkus> price_skus;
    @Ignore
    private List<ProductSkus> skus;
    @Ignore
    private List<String> size;
    @Ignore
    private List<String> color;
    @Ignore
    private int popularity;
    @Ignore
    private int taobaoNum;
    @Ignore
    private int downloadNum;
    /**
     * state and sale_state are int columns, so the history row keeps them; their values are stored
     * as given.
     */
    private int state;
    private int sale_state;
    /**
     * Kept as a string and not stored; it reads null on a row loaded from the table.
     */
    @Ignore
    private String kucun_num;
    @Ignore
    private String kucun_comment;
    /**
     * create_time and update_time are stored strings, "" when unset; nothing here parses them or
     * relates them to save_time, which is a separate long column.
     */
    @NonNull
    private String create_time = "";
    @NonNull
    private String update_time = "";
    @Ignore
    private String delist_time;
    @Ignore
    private boolean is_hide_create_time;
    @Ignore
    private boolean is_hide_stats;
    @Ignore
    private boolean long_time_no_publish;
    @Ignore
    private boolean is_new;
    @Ignore
    private String existing_time;
    @NonNull
    private String characters = "";
    @Ignore
    private String detail_txt;
    @Ignore
    private List<String> detail_images;
    @Ignore
    private List<PropsBean> props;
    @Ignore
    private List<String> stock_img;
    @Ignore
    private String stock_img_help;
    @Ignore
    private List<Video> video;
    @Ignore
    private List<String> badge_tag;
    @Ignore
    private List<String> search_tag;
    @Ignore
    private List<String> list_tag;
    /**
     * Unlike the tag lists around it, top_tag is a single stored string, so it survives in the
     * history row while badge_tag, search_tag and list_tag do not.
     */
    @NonNull
    private String top_tag = "";
    @Ignore
    private String mark_str;
    @NonNull
    private String link = "";
    @NonNull
    private String share_text = "";
    @Ignore
    private List<String> weixin_images;
    @Ignore
    private List<PublishBean> publish;
    @Ignore
    private String third_app;
    /**
     * Not stored, so a row loaded from the table reads follow false; the parcel still carries it,
     * and getFollow and isFollow both return this one field.
     */
    @Ignore
    private boolean follow;
    @Ignore
    private String follow_time;
    /**
     * A stored long with no initializer, so a row reads 0 here unless setSave_time ran before it
     * was inserted; its unit is whatever the caller passes.
     */
    private long save_time;
    @NonNull
    private String market_id = "";
    @NonNull
    private String detail = "";
    @NonNull
    private String published = "";
    /**
     * Not a column; like follow it reads false after a load, but it is part of the parcel JSON.
     */
    @Ignore
    private boolean checked;

    public long getL_id() {
        return L_id;
    }

    public void setL_id(long L_id) {
        this.L_id = L_id;
    }

    @NonNull
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @NonNull
    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @NonNull
    public String getCategory_id() {
        return category_id == null ? "" : category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        // Returns null, not "", when unset, since title has neither an initializer nor a null
        // guard.
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @NonNull
    public String getArticle_number() {
        return article_number == null ? "" : article_number;
    }

    public void setArticle_number(String article_number) {
        this.article_number = article_number;
    }

    @NonNull
    public String getIndex_image() {
        return index_image == null ? "" : index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public List<String> getIndex_images() {
        return index_images;
    }

    public void setIndex_images(List<String> index_images) {
        this.index_images = index_images;
    }

    @NonNull
    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @NonNull
    public String getOld_price() {
        return old_price == null ? "" : old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    @NonNull
    public String getWholesale_price() {
        return wholesale_price == null ? "" : wholesale_price;
    }

    public void setWholesale_price(String wholesale_price) {
        this.wholesale_price = wholesale_price;
    }

    @NonNull
    public String getMin_price() {
        return min_price == null ? "" : min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    @NonNull
    public String getMax_price() {
        return max_price == null ? "" : max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    @NonNull
    public String getMin_wholesale_price() {
        return min_wholesale_price == null ? "" : min_wholesale_price;
    }

    public void setMin_wholesale_price(String min_wholesale_price) {
        this.min_wholesale_price = min_wholesale_price;
    }

    @NonNull
    public String getMax_wholesale_price() {
        return max_wholesale_price == null ? "" : max_wholesale_price;
    }

    public void setMax_wholesale_price(String max_wholesale_price) {
        this.max_wholesale_price = max_wholesale_price;
    }

    @NonNull
    public String getIs_baohuan() {
        return is_baohuan == null ? "" : is_baohuan;
    }

    public void setIs_baohuan(String is_baohuan) {
        this.is_baohuan = is_baohuan;
    }

    @NonNull
    public String getIs_baotui() {
        return is_baotui == null ? "" : is_baotui;
    }

    public void setIs_baotui(String is_baotui) {
        this.is_baotui = is_baotui;
    }

    public int getIs_price_section() {
        return is_price_section;
    }

    public void setIs_price_section(int is_price_section) {
        this.is_price_section = is_price_section;
    }

    public int getIs_whole_price_section() {
        return is_whole_price_section;
    }

    public void setIs_whole_price_section(int is_whole_price_section) {
        this.is_whole_price_section = is_whole_price_section;
    }

    public List<ProductKucunSkus> getPrice_skus() {
        return price_skus;
    }

    public void setPrice_skus(List<ProductKucunSkus> price_skus) {
        this.price_skus = price_skus;
    }

    public List<ProductSkus> getSkus() {
        return skus;
    }

    public void setSkus(List<ProductSkus> skus) {
        this.skus = skus;
    }

    public List<String> getSize() {
        return size;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public List<String> getColor() {
        return color;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getTaobaoNum() {
        return taobaoNum;
    }

    public void setTaobaoNum(int taobaoNum) {
        this.taobaoNum = taobaoNum;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSale_state() {
        return sale_state;
    }

    public void setSale_state(int sale_state) {
        this.sale_state = sale_state;
    }

    public String getKucun_num() {
        return kucun_num;
    }

    public void setKucun_num(String kucun_num) {
        this.kucun_num = kucun_num;
    }

    public String getKucun_comment() {
        return kucun_comment;
    }

    public void setKucun_comment(String kucun_comment) {
        this.kucun_comment = kucun_comment;
    }

    @NonNull
    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @NonNull
    public String getUpdate_time() {
        return update_time == null ? "" : update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDelist_time() {
        return delist_time;
    }

    public void setDelist_time(String delist_time) {
        this.delist_time = delist_time;
    }

    public boolean isIs_hide_create_time() {
        return is_hide_create_time;
    }

    public void setIs_hide_create_time(boolean is_hide_create_time) {
        this.is_hide_create_time = is_hide_create_time;
    }

    public boolean is_hide_stats() {
        return is_hide_stats;
    }

    public void setIs_hide_stats(boolean is_hide_stats) {
        this.is_hide_stats = is_hide_stats;
    }

    public boolean isLong_time_no_publish() {
        return long_time_no_publish;
    }

    public void setLong_time_no_publish(boolean long_time_no_publish) {
        this.long_time_no_publish = long_time_no_publish;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public String getExisting_time() {
        return existing_time;
    }

    public void setExisting_time(String existing_time) {
        this.existing_time = existing_time;
    }

    @NonNull
    public String getCharacters() {
        return characters == null ? "" : characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getDetail_txt() {
        return detail_txt;
    }

    public void setDetail_txt(String detail_txt) {
        this.detail_txt = detail_txt;
    }

    public List<String> getDetail_images() {
        return detail_images;
    }

    public void setDetail_images(List<String> detail_images) {
        this.detail_images = detail_images;
    }

    public List<PropsBean> getProps() {
        return props;
    }

    public void setProps(List<PropsBean> props) {
        this.props = props;
    }

    public List<String> getStock_img() {
        return stock_img;
    }

    public void setStock_img(List<String> stock_img) {
        this.stock_img = stock_img;
    }

    public String getStock_img_help() {
        return stock_img_help;
    }

    public void setStock_img_help(String stock_img_help) {
        this.stock_img_help = stock_img_help;
    }

    public List<Video> getVideo() {
        return video;
    }

    public void setVideo(List<Video> video) {
        this.video = video;
    }

    public List<String> getBadge_tag() {
        return badge_tag;
    }

    public void setBadge_tag(List<String> badge_tag) {
        this.badge_tag = badge_tag;
    }

    public List<String> getSearch_tag() {
        return search_tag;
    }

    public void setSearch_tag(List<String> search_tag) {
        this.search_tag = search_tag;
    }

    public List<String> getList_tag() {
        return list_tag;
    }

    public void setList_tag(List<String> list_tag) {
        this.list_tag = list_tag;
    }

    @NonNull
    public String getTop_tag() {
        return top_tag == null ? "" : top_tag;
    }

    public void setTop_tag(String top_tag) {
        this.top_tag = top_tag;
    }

    public String getMark_str() {
        return mark_str;
    }

    public void setMark_str(String mark_str) {
        this.mark_str = mark_str;
    }

    @NonNull
    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @NonNull
    public String getShare_text() {
        return share_text == null ? "" : share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public List<String> getWeixin_images() {
        return weixin_images;
    }

    public void setWeixin_images(List<String> weixin_images) {
        this.weixin_images = weixin_images;
    }

    public List<PublishBean> getPublish() {
        return publish;
    }

    public void setPublish(List<PublishBean> publish) {
        this.publish = publish;
    }

    public String getThird_app() {
        return third_app;
    }

    public void setThird_app(String third_app) {
        this.third_app = third_app;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getFollow_time() {
        return follow_time;
    }

    public void setFollow_time(String follow_time) {
        this.follow_time = follow_time;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    @NonNull
    public String getMarket_id() {
        return market_id == null ? "" : market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    @NonNull
    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @NonNull
    public String getPublished() {
        return published == null ? "" : published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class PropsBean {

        private String pname;
        private String vname;

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }
    }

    /**
     * Holds link, title and picture strings plus an int pictureRes; it can be built empty or with
     * all four at once through the constructor, in that order.
     */
    public static class PublishBean {

        private String link;
        private String title;
        private String picture;
        private int pictureRes;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getPictureRes() {
            return pictureRes;
        }

        public void setPictureRes(int pictureRes) {
            this.pictureRes = pictureRes;
        }

    public PublishBean() {
    }

    public PublishBean(String link, String title, String picture, int pictureRes) {
        this.link = link;
        this.title = title;
        this.picture = picture;
        this.pictureRes = pictureRes;
    }
    }

    public static class Video {

        private String cover;
        private String path;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Same flag as {@link #isFollow()}, for callers that read it as "follow".
     */
    public boolean getFollow() {
        return follow;
    }

    @Override
    public int describeContents() {
        // 0 because only a string goes into the parcel.
        return 0;
    }

    /**
     * Parcelled as its JSON, so every field travels without a hand-kept field list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the @Ignore fields too, so a parcelled Product keeps its lists, tags and flags
        // even though the table would drop them. Gson leaves null fields out by default, so a null
        // id is missing from the JSON and reads back as "" from its initializer.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android looks up this static field by name; being static, it is left out of the JSON.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            // Gson calls Product's implicit no-arg constructor, so every @NonNull string starts as
            // "" and is overwritten only by keys the JSON contains; e.g. JSON {"price":"9.9"}
            // gives price "9.9", id "" and L_id 0.
            return new Gson().fromJson(source.readString(), Product.class);
        }

        @Override
        public Product[] newArray(int size) {
            // Returns an array whose slots are all null until filled.
            return new Product[size];
        }
    };
}
