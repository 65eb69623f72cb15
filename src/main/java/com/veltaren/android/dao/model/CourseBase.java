/*
 * Holds the stored columns of a course, plus a two-form scheme for six structured values: FAQ,
 * what you will learn, requirements, who should attend, visible instructors and promo asset. Each
 * of these has a byte[] column that is the stored form and a private @SerializedField field that
 * is the decoded form. A getter decodes the bytes on first read and drops them, a setter replaces
 * the decoded value and drops the bytes, and onBeforeSave encodes the decoded values back into
 * bytes before a save. updateNotNull merges another course into this one, and the Jackson
 * annotations set the JSON names and hide some fields from JSON.
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.CachesViewData;
import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PostProcessed and CachesViewData are declared but their methods are not implemented here, which
 * is why the class is abstract; Course supplies methods such as postProcess and cacheViewData.
 */
public abstract class CourseBase implements PostProcessed, CachesViewData, SupportsUpdate<Course> {

    /**
     * Course id, also the key Course uses to load the curriculum and to build its identifier
     * string.
     */
    protected Long id;
    protected String title;
    protected String headline;
    protected String description;
    protected String url;
    protected Integer numLectures;
    protected Integer numSubscribers;
    protected String contentInfo;
    protected Integer numOfReviews;
    protected Float avgRating;
    protected Integer price;
    protected Integer sortOrder;
    protected Integer progress;
    protected Boolean isPaid;
    protected Boolean hasCertificate;
    protected String img480x270;
    protected String img240x135;
    protected byte[] __faq;
    @SerializedField
    private List<Faq> faq;
    protected byte[] __whatYouWillLearnData;
    @SerializedField
    private Map<String, List<String>> whatYouWillLearnData;
    protected byte[] __requirementsData;
    @SerializedField
    private Map<String, List<String>> requirementsData;
    protected byte[] __whoShouldAttendData;
    @SerializedField
    private Map<String, List<String>> whoShouldAttendData;
    protected byte[] __visibleInstructors;
    @SerializedField
    private List<User> visibleInstructors;
    /**
     * ownerId and nextLectureId are the keys Course uses to load the owner and the next lecture;
     * Course.postProcess overwrites them from held objects.
     */
    protected Long ownerId;
    protected Long nextLectureId;
    /**
     * Hidden from JSON, together with its accessors, but still set by the full constructor and
     * copied by updateNotNull.
     */
    @JsonIgnore
    protected Boolean isMyCourse;
    protected Boolean isInAppPurchaseEnabled;
    protected String inAppPurchasePriceText;
    protected String originalPriceText;
    protected byte[] __promoAsset;
    @SerializedField
    private Asset promoAsset;
    protected Long lastVisitOnDevice;

    /**
     * Leaves every field null, including both forms of each structured value.
     */
    public CourseBase() {
    }

    public CourseBase(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored column, including the encoded byte arrays. The decoded fields stay null
     * until their getters first run.
     */
    public CourseBase(Long id, String title, String headline, String description, String url,
                      Integer numLectures, Integer numSubscribers, String contentInfo,
                      Integer numOfReviews, Float avgRating, Integer price, Integer sortOrder,
                      Integer progress, Boolean isPaid, Boolean hasCertificate, String img480x270,
                      String img240x135, byte[] __faq, byte[] __whatYouWillLearnData,
                      byte[] __requirementsData, byte[] __whoShouldAttendData,
                      byte[] __visibleInstructors, Long ownerId, Long nextLectureId,
                      Boolean isMyCourse, Boolean isInAppPurchaseEnabled,
                      String inAppPurchasePriceText, String originalPriceText, byte[] __promoAsset,
                      Long lastVisitOnDevice) {
        this.id = id;
        this.title = title;
        this.headline = headline;
        this.description = description;
        this.url = url;
        this.numLectures = numLectures;
        this.numSubscribers = numSubscribers;
        this.contentInfo = contentInfo;
        this.numOfReviews = numOfReviews;
        this.avgRating = avgRating;
        this.price = price;
        this.sortOrder = sortOrder;
        this.progress = progress;
        this.isPaid = isPaid;
        this.hasCertificate = hasCertificate;
        this.img480x270 = img480x270;
        this.img240x135 = img240x135;
        this.__faq = __faq;
        this.__whatYouWillLearnData = __whatYouWillLearnData;
        this.__requirementsData = __requirementsData;
        this.__whoShouldAttendData = __whoShouldAttendData;
        this.__visibleInstructors = __visibleInstructors;
        this.ownerId = ownerId;
        this.nextLectureId = nextLectureId;
        this.isMyCourse = isMyCourse;
        this.isInAppPurchaseEnabled = isInAppPurchaseEnabled;
        this.inAppPurchasePriceText = inAppPurchasePriceText;
        this.originalPriceText = originalPriceText;
        this.__promoAsset = __promoAsset;
        this.lastVisitOnDevice = lastVisitOnDevice;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Course overrides this to decode HTML entities. The constructors and updateNotNull assign the
     * field directly and so bypass that override.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getNumLectures() {
        return numLectures;
    }

    public void setNumLectures(Integer numLectures) {
        this.numLectures = numLectures;
    }

    public Integer getNumSubscribers() {
        return numSubscribers;
    }

    public void setNumSubscribers(Integer numSubscribers) {
        this.numSubscribers = numSubscribers;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public Integer getNumOfReviews() {
        return numOfReviews;
    }

    public void setNumOfReviews(Integer numOfReviews) {
        this.numOfReviews = numOfReviews;
    }

    public Float getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(Float avgRating) {
        this.avgRating = avgRating;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Boolean getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(Boolean isPaid) {
        this.isPaid = isPaid;
    }

    public Boolean getHasCertificate() {
        return hasCertificate;
    }

    public void setHasCertificate(Boolean hasCertificate) {
        this.hasCertificate = hasCertificate;
    }

    /**
     * Both image fields are hidden from JSON; Course.setImages fills them from the images map
     * instead.
     */
    @JsonIgnore
    public String getImg480x270() {
        return img480x270;
    }

    @JsonIgnore
    public void setImg480x270(String img480x270) {
        this.img480x270 = img480x270;
    }

    @JsonIgnore
    public String getImg240x135() {
        return img240x135;
    }

    @JsonIgnore
    public void setImg240x135(String img240x135) {
        this.img240x135 = img240x135;
    }

    /**
     * Returns the raw stored bytes. These are null once getFaq or setFaq has run, until
     * onBeforeSave encodes them again; the other byte getters behave the same way.
     */
    public byte[] get__faq() {
        return __faq;
    }

    public void set__faq(byte[] __faq) {
        this.__faq = __faq;
    }

    public byte[] get__whatYouWillLearnData() {
        return __whatYouWillLearnData;
    }

    public void set__whatYouWillLearnData(byte[] __whatYouWillLearnData) {
        this.__whatYouWillLearnData = __whatYouWillLearnData;
    }

    public byte[] get__requirementsData() {
        return __requirementsData;
    }

    public void set__requirementsData(byte[] __requirementsData) {
        this.__requirementsData = __requirementsData;
    }

    public byte[] get__whoShouldAttendData() {
        return __whoShouldAttendData;
    }

    public void set__whoShouldAttendData(byte[] __whoShouldAttendData) {
        this.__whoShouldAttendData = __whoShouldAttendData;
    }

    public byte[] get__visibleInstructors() {
        return __visibleInstructors;
    }

    public void set__visibleInstructors(byte[] __visibleInstructors) {
        this.__visibleInstructors = __visibleInstructors;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getNextLectureId() {
        return nextLectureId;
    }

    public void setNextLectureId(Long nextLectureId) {
        this.nextLectureId = nextLectureId;
    }

    @JsonIgnore
    public Boolean getIsMyCourse() {
        return isMyCourse;
    }

    @JsonIgnore
    public void setIsMyCourse(Boolean isMyCourse) {
        this.isMyCourse = isMyCourse;
    }

    /**
     * The JSON name differs from the field: isGoogleInAppPurchaseEnabled maps to this property for
     * both reading and writing.
     */
    @JsonProperty("isGoogleInAppPurchaseEnabled")
    public Boolean getIsInAppPurchaseEnabled() {
        return isInAppPurchaseEnabled;
    }

    @JsonProperty("isGoogleInAppPurchaseEnabled")
    public void setIsInAppPurchaseEnabled(Boolean isInAppPurchaseEnabled) {
        this.isInAppPurchaseEnabled = isInAppPurchaseEnabled;
    }

    /**
     * Likewise mapped to googleInAppPurchasePriceText in JSON.
     */
    @JsonProperty("googleInAppPurchasePriceText")
    public String getInAppPurchasePriceText() {
        return inAppPurchasePriceText;
    }

    @JsonProperty("googleInAppPurchasePriceText")
    public void setInAppPurchasePriceText(String inAppPurchasePriceText) {
        this.inAppPurchasePriceText = inAppPurchasePriceText;
    }

    public String getOriginalPriceText() {
        return originalPriceText;
    }

    public void setOriginalPriceText(String originalPriceText) {
        this.originalPriceText = originalPriceText;
    }

    public byte[] get__promoAsset() {
        return __promoAsset;
    }

    public void set__promoAsset(byte[] __promoAsset) {
        this.__promoAsset = __promoAsset;
    }

    public Long getLastVisitOnDevice() {
        return lastVisitOnDevice;
    }

    public void setLastVisitOnDevice(Long lastVisitOnDevice) {
        this.lastVisitOnDevice = lastVisitOnDevice;
    }

    @Override
    public void updateNotNull(Course other) {
        if (this == other) {
            return;
        }
        // Even the id is overwritten when the other course has one.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.title != null) {
            this.title = other.title;
        }
        if (other.headline != null) {
            this.headline = other.headline;
        }
        if (other.description != null) {
            this.description = other.description;
        }
        if (other.url != null) {
            this.url = other.url;
        }
        if (other.numLectures != null) {
            this.numLectures = other.numLectures;
        }
        if (other.numSubscribers != null) {
            this.numSubscribers = other.numSubscribers;
        }
        if (other.contentInfo != null) {
            this.contentInfo = other.contentInfo;
        }
        if (other.numOfReviews != null) {
            this.numOfReviews = other.numOfReviews;
        }
        if (other.avgRating != null) {
            this.avgRating = other.avgRating;
        }
        if (other.price != null) {
            this.price = other.price;
        }
        if (other.sortOrder != null) {
            this.sortOrder = other.sortOrder;
        }
        if (other.progress != null) {
            this.progress = other.progress;
        }
        if (other.isPaid != null) {
            this.isPaid = other.isPaid;
        }
        if (other.hasCertificate != null) {
            this.hasCertificate = other.hasCertificate;
        }
        if (other.img480x270 != null) {
            this.img480x270 = other.img480x270;
        }
        if (other.img240x135 != null) {
            this.img240x135 = other.img240x135;
        }
        // Going through the getters decodes the other course's stored bytes before copying.
        if (other.getFaq() != null) {
            // Side effect on the other course: its getters null its byte columns. On this side the
            // setters null this course's bytes, so those values reach the byte columns again only
            // after onBeforeSave.
            this.setFaq(other.getFaq());
        }
        if (other.getWhatYouWillLearnData() != null) {
            this.setWhatYouWillLearnData(other.getWhatYouWillLearnData());
        }
        if (other.getRequirementsData() != null) {
            this.setRequirementsData(other.getRequirementsData());
        }
        if (other.getWhoShouldAttendData() != null) {
            this.setWhoShouldAttendData(other.getWhoShouldAttendData());
        }
        if (other.getVisibleInstructors() != null) {
            this.setVisibleInstructors(other.getVisibleInstructors());
        }
        if (other.ownerId != null) {
            this.ownerId = other.ownerId;
        }
        if (other.nextLectureId != null) {
            this.nextLectureId = other.nextLectureId;
        }
        // isMyCourse is copied here even though JSON never sets it.
        if (other.isMyCourse != null) {
            this.isMyCourse = other.isMyCourse;
        }
        if (other.isInAppPurchaseEnabled != null) {
            this.isInAppPurchaseEnabled = other.isInAppPurchaseEnabled;
        }
        if (other.inAppPurchasePriceText != null) {
            this.inAppPurchasePriceText = other.inAppPurchasePriceText;
        }
        if (other.originalPriceText != null) {
            this.originalPriceText = other.originalPriceText;
        }
        // The promo asset follows the same decode-then-set path as the structured lists and maps.
        if (other.getPromoAsset() != null) {
            this.setPromoAsset(other.getPromoAsset());
        }
        if (other.lastVisitOnDevice != null) {
            this.lastVisitOnDevice = other.lastVisitOnDevice;
        }
    }

    /**
     * Lazy decode: on the first read with bytes present, DbUtils turns them into an ArrayList,
     * which is kept while the bytes are dropped; later reads return the kept list. When both forms
     * are null the result is null.
     */
    @JsonProperty("faq")
    public List<Faq> getFaq() {
        if (faq == null && __faq != null) {
            faq = DbUtils.deserializeObject(__faq, ArrayList.class);
            // After the bytes are dropped, the decoded list is the only copy, so edits made to the
            // returned list are what onBeforeSave will encode.
            __faq = null;
        }
        return faq;
    }

    @JsonProperty("faq")
    public void setFaq(List<Faq> faq) {
        // Clearing the bytes matters when faq is null: without it, the next getFaq would decode
        // the old bytes back.
        this.faq = faq;
        this.__faq = null;
    }

    @JsonProperty("whatYouWillLearnData")
    public Map<String, List<String>> getWhatYouWillLearnData() {
        if (whatYouWillLearnData == null && __whatYouWillLearnData != null) {
            // Decoded into a HashMap; the requirements and who-should-attend getters do the same.
            whatYouWillLearnData = DbUtils.deserializeObject(__whatYouWillLearnData, HashMap.class);
            __whatYouWillLearnData = null;
        }
        return whatYouWillLearnData;
    }

    @JsonProperty("whatYouWillLearnData")
    public void setWhatYouWillLearnData(Map<String, List<String>> whatYouWillLearnData) {
        this.whatYouWillLearnData = whatYouWillLearnData;
        this.__whatYouWillLearnData = null;
    }

    @JsonProperty("requirementsData")
    public Map<String, List<String>> getRequirementsData() {
        if (requirementsData == null && __requirementsData != null) {
            requirementsData = DbUtils.deserializeObject(__requirementsData, HashMap.class);
            __requirementsData = null;
        }
        return requirementsData;
    }

    @JsonProperty("requirementsData")
    public void setRequirementsData(Map<String, List<String>> requirementsData) {
        this.requirementsData = requirementsData;
        this.__requirementsData = null;
    }

    @JsonProperty("whoShouldAttendData")
    public Map<String, List<String>> getWhoShouldAttendData() {
        if (whoShouldAttendData == null && __whoShouldAttendData != null) {
            whoShouldAttendData = DbUtils.deserializeObject(__whoShouldAttendData, HashMap.class);
            __whoShouldAttendData = null;
        }
        return whoShouldAttendData;
    }

    @JsonProperty("whoShouldAttendData")
    public void setWhoShouldAttendData(Map<String, List<String>> whoShouldAttendData) {
        this.whoShouldAttendData = whoShouldAttendData;
        this.__whoShouldAttendData = null;
    }

    @JsonProperty("visibleInstructors")
    public List<User> getVisibleInstructors() {
        if (visibleInstructors == null && __visibleInstructors != null) {
            // The instructor list decodes to an ArrayList, like the FAQ.
            visibleInstructors = DbUtils.deserializeObject(__visibleInstructors, ArrayList.class);
            __visibleInstructors = null;
        }
        return visibleInstructors;
    }

    @JsonProperty("visibleInstructors")
    public void setVisibleInstructors(List<User> visibleInstructors) {
        this.visibleInstructors = visibleInstructors;
        this.__visibleInstructors = null;
    }

    @JsonProperty("promoAsset")
    public Asset getPromoAsset() {
        if (promoAsset == null && __promoAsset != null) {
            // The promo asset decodes straight to an Asset.
            promoAsset = DbUtils.deserializeObject(__promoAsset, Asset.class);
            __promoAsset = null;
        }
        return promoAsset;
    }

    @JsonProperty("promoAsset")
    public void setPromoAsset(Asset promoAsset) {
        this.promoAsset = promoAsset;
        this.__promoAsset = null;
    }

    /**
     * Encodes every decoded value that is present into its byte column; the decoded fields are
     * kept, so afterwards both forms are set. A value never decoded keeps its original bytes. A
     * value set to null keeps a null byte column, because the setter already cleared it.
     */
    public void onBeforeSave() {
        if (faq != null) {
            __faq = DbUtils.serializeObject(faq);
        }
        if (whatYouWillLearnData != null) {
            __whatYouWillLearnData = DbUtils.serializeObject(whatYouWillLearnData);
        }
        if (requirementsData != null) {
            __requirementsData = DbUtils.serializeObject(requirementsData);
        }
        if (whoShouldAttendData != null) {
            __whoShouldAttendData = DbUtils.serializeObject(whoShouldAttendData);
        }
        if (visibleInstructors != null) {
            __visibleInstructors = DbUtils.serializeObject(visibleInstructors);
        }
        if (promoAsset != null) {
            __promoAsset = DbUtils.serializeObject(promoAsset);
        }
    }

}
