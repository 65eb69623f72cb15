/*
 * Builds one process-wide Retrofit client for the course REST service and declares its endpoints.
 * getUdemyAPIClient creates the RestAdapter once, pointing it at the server named by the api.url
 * system property or a built-in default, routing every request through UdemyAPIRequestInterceptor
 * and decoding every response body with a Jackson-based converter. The UdemyAPIClient interface
 * maps each method to an HTTP verb, a path and a fixed query string; Retrofit fills {name}
 * placeholders from @Path arguments, appends @Query arguments and sends @Field arguments as a form
 * body. Every method is synchronous: it blocks the calling thread and returns the decoded model or
 * throws a RetrofitError.
 */
package com.veltaren.android.client;

import com.fasterxml.jackson.databind.type.CollectionType;
import com.veltaren.android.client.helper.JsonUtil;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.CourseCategory;
import com.veltaren.android.dao.model.CourseProgress;
import com.veltaren.android.dao.model.DiscoverRequest;
import com.veltaren.android.dao.model.DiscoverStructure;
import com.veltaren.android.dao.model.FullscreenBanner;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.dao.model.ReviewRequest;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.util.ModelUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class UdemyAPI {
    /**
     * Cached client shared by all callers; it is null until the first call to getUdemyAPIClient
     * and is only written inside that synchronized method.
     */
    private static UdemyAPI.UdemyAPIClient apiClient;

    /**
     * Synchronized so two threads making the first call at the same time cannot each build a
     * RestAdapter; later calls return the cached proxy. Settings read here, such as the api.url
     * property, take effect only on the first call.
     */
    public static synchronized UdemyAPI.UdemyAPIClient getUdemyAPIClient() {
        if (apiClient == null) {
            // Logging is off, so request and response bodies are not written to the log.
            RestAdapter restAdapter = new RestAdapter.Builder().setServer(System.getProperty("api.url", "https://www.veltaren.com/api-1.1"))
                    .setRequestInterceptor(new UdemyAPIRequestInterceptor())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setConverter(new Converter() {
                        @Override
                        public Object fromBody(TypedInput body, Type type) throws ConversionException {
                            Object result;
                            try {
                                // A parameterized type means a collection return such as
                                // List<CourseCategory>. The raw type (List) and its first type
                                // argument (CourseCategory) become a Jackson CollectionType, so
                                // each element is bound to the model class. The element must be a
                                // plain class; a nested generic argument would fail the Class cast
                                // with a ClassCastException, which the IOException handler below
                                // does not catch.
                                if (type instanceof ParameterizedType) {
                                    ParameterizedType pType = (ParameterizedType) type;
                                    CollectionType collectionType = JsonUtil.getMapper().getTypeFactory().constructCollectionType((Class<? extends Collection>)
                                            pType.getRawType(), (Class<?>) pType.getActualTypeArguments()[0]);
                                    result = JsonUtil.parseJson(body.in(), collectionType);
                                } else {
                                    // Plain types such as User or AccessToken map straight to a
                                    // Jackson JavaType; String results are also parsed as JSON
                                    // here.
                                    result = JsonUtil.parseJson(body.in(), JsonUtil.getMapper().getTypeFactory().constructType(type));
                                }
                            } catch (IOException e) {
                                // Read and parse errors become ConversionException, which Retrofit
                                // reports to the caller as a failed call.
                                throw new ConversionException(e.getMessage(), e);
                            }
                            // Each decoded result, whether a single model or a list, goes through
                            // ModelUtil.safePostProcess before Retrofit returns it.
                            ModelUtil.safePostProcess(result);
                            return result;
                        }

                        @Override
                        public TypedOutput toBody(Object object) {
                            return null;
                        }
                    })
                    .build();
            // The returned object is a dynamic proxy; each interface call builds and runs its HTTP
            // request on the calling thread.
            apiClient = restAdapter.create(UdemyAPI.UdemyAPIClient.class);
        }
        return apiClient;
    }

    /**
     * The field lists in the paths are fixed text, so changing which fields come back means
     * editing the annotation string. Methods typed Void give the caller no data; success is the
     * absence of a thrown RetrofitError.
     */
    public interface UdemyAPIClient {
        /**
         * The response comes back as a String; LoginNetworkService stores it only when it is not
         * blank.
         */
        @POST("/users/uvsso")
        public String postUserVoiceSSO();

        /* ************BUSINESS*************** */
        @GET("/users/me")
        public User getMe();

        /**
         * Only {id} is substituted. The long is written in decimal, so courseId 42 requests
         * /courses/42 followed by the whole fixed fields query.
         */
        @GET("/courses/{id}?fields[user]=@min,jobTitle,description&fields[course]=description,curriculum,faq,whatYouWillLearnData,requirementsData,whoShouldAttendData-giftUrl,-isPrivate," +
                "-isInAppPurchaseEnabled,-notifications,-inAppPurchaseEnabled,-isAvailableOnIos,-inAppPurchasePriceText,-isPremium,-canEdit,-isInstructor," +
                "-publishedTime,-isPaid,-originalPriceText,-promoAsset,-settings&fields[lecture]=@min,-images,asset,-publicUrl,-isDownloadable," +
                "-isPublished,-questionExists,-sourceCodeExists,-externalLinkExists&fields[asset]=@default,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public Course getCourseDetails(@Path("id") long courseId);

        /**
         * The List return makes the converter take its collection branch.
         */
        @GET("/discover/categories")
        public List<CourseCategory> getCourseCategories();

        /**
         * Decoded as a single DiscoverStructure object, not a list.
         */
        @GET("/mobile-devices/discover")
        public DiscoverStructure getDiscoverStructure();

        // Get only one lecture in the response
        @GET("/lectures/{id}?fields[lecture]=@min,-images,asset,-publicUrl,-isDownloadable, -isPublished,-questionExists,-sourceCodeExists,-externalLinkExists," +
                "completionRatio,progressStatus&fields[asset]=@default,downloadUrl,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public Lecture getLecture(@Path("id") long lectureId);

        /**
         * Posts to the uncompleted action for one lecture with no form fields.
         */
        @POST("/lectures/{id}/uncompleted")
        public Void postUncompleted(@Path("id") long lectureId);

        /* Curriculum Fields */
        @GET("/courses/{id}/curriculum?fields[lecture]=@min,-images,asset,-publicUrl,-isDownloadable, -isPublished,-questionExists,-sourceCodeExists,-externalLinkExists," +
                "completionRatio,progressStatus&fields[asset]=@default,downloadUrl,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public List<Lecture> getCurriculum(@Path("id") long courseId);

        /**
         * Counterpart of postUncompleted for the same lecture id.
         */
        @POST("/lectures/{id}/completed")
        public Void postCompleted(@Path("id") long lectureId);

        /**
         * Course progress is read by its own call, apart from the curriculum.
         */
        @GET("/courses/{id}/progress")
        public CourseProgress getCourseProgress(@Path("id") long courseId);

        /**
         * Like the completed and uncompleted calls, this takes only the lecture id in the path.
         */
        @POST("/lectures/{id}/viewed")
        public Void postViewed(@Path("id") long lectureId);

        @FormUrlEncoded
        @POST("/lectures/{id}/progress")
        public Void postProgress(@Path("id") long lectureId, @Field("data") String position);

        /* MY COURSES ENDPOINTS */
        @GET("/users/me/taking?fields[user]=@min,jobTitle,-description&fields[course]=@default,-giftUrl,-isPrivate,-isInAppPurchaseEnabled,-notifications,-inAppPurchaseEnabled," +
                "-isAvailableOnIos,-inAppPurchasePriceText,-isPremium,-canEdit,-isInstructor,-publishedTime,-isPaid,-originalPriceText,-avgRating,-avgRatingRatio," +
                "-promoAsset,-settings,-description,nextLecture,progress,notifications&fields[lecture]=@min,-images,asset,-publicUrl,-isDownloadable," +
                "-isPublished,-questionExists,-sourceCodeExists,-externalLinkExists,-description&fields[asset]=@default,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public MyCoursesRequest prefetchMyCourses(@Query("pageSize") int pageSize);

        /**
         * Same path and fixed query as prefetchMyCourses, but no pageSize parameter is sent.
         */
        @GET("/users/me/taking?fields[user]=@min,jobTitle,-description&fields[course]=@default,-giftUrl,-isPrivate,-isInAppPurchaseEnabled,-notifications,-inAppPurchaseEnabled," +
                "-isAvailableOnIos,-inAppPurchasePriceText,-isPremium,-canEdit,-isInstructor,-publishedTime,-isPaid,-originalPriceText,-avgRating,-avgRatingRatio," +
                "-promoAsset,-settings,-description,nextLecture,progress,notifications&fields[lecture]=@min,-images,asset,-publicUrl,-isDownloadable," +
                "-isPublished,-questionExists,-sourceCodeExists,-externalLinkExists,-description&fields[asset]=@default,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public MyCoursesRequest getMyCourses();


        /* RATING & REVIEW */
        @GET("/courses/{id}/reviews?fields[user]=@min,-timeZone,-url")
        public ReviewRequest getReviews(@Path("id") long courseId, @Query("p") int page, @Query("pageSize") int pageSize);


        /* ***************AUTHENTICATION******************** */
        @FormUrlEncoded
        @POST("/oauth/token")
        public AccessToken getAccessToken(@Field("email") String email, @Field("password") String password);

        /**
         * Same /oauth/token path as the password login, but sent as a GET with the Facebook token
         * in the fb_access_token query parameter.
         */
        @GET("/oauth/token")
        public AccessToken getAccessTokenFromFacebookToken(@Query("fb_access_token") String facebookAccessToken);

        /**
         * The clientId argument goes out as istok; LoginNetworkService passes a Base64 form of a
         * string resource here.
         */
        @GET("/oauth/token")
        public AccessToken getAccessTokenFromGooglePlusToken(@Query("gplus_access_token") String googlePlusAccessToken, @Query("istok") String clientId);

        /**
         * Form fields are posted to /users/; with a Void return the caller gets no token, so
         * signing up does not itself log in.
         */
        @FormUrlEncoded
        @POST("/users/")
        public Void signup(@Field("fullname") String fullname, @Field("email") String email, @Field("password") String password, @Field("timezone") String timezone);


        /* ****************ENROLLMENT FLOW********************* */
        @POST("/courses/{id}/enroll?fields[lecture]=@min,-images,asset,-publicUrl,-isDownloadable, -isPublished,-questionExists,-sourceCodeExists,-externalLinkExists,completionRatio,progressStatus" +
                "&fields[asset]=@default,downloadUrl,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public Course enrollFreeCourse(@Path("id") long id);

        /**
         * Posts the purchase details as form fields, with the same fixed query as the free
         * enrollment. userId is a primitive long, so the caller must always supply a value.
         */
        @FormUrlEncoded
        @POST("/courses/{id}/enroll?fields[lecture]=@min,-images,asset,-publicUrl,-isDownloadable, -isPublished,-questionExists,-sourceCodeExists,-externalLinkExists,completionRatio,progressStatus" +
                "&fields[asset]=@default,downloadUrl,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public Course enrollPaidCourse(@Path("id") long id,
                                       @Field("sku") String sku,
                                       @Field("userId") long userId,
                                       @Field("signedReceipt") String signedReceipt,
                                       @Field("price") String price,
                                       @Field("signature") String signature);

        /*   *************SEARCH/DISCOVER/CATEGORY***************    */
        @GET("/discover/{path}/{pageSize}/{page}?mobileCompatible=2&fields[user]=@min,jobTitle,description,-timeZone&&fields[course]=@default,-settings,-avgRatingRatio,-isInstructor,-canEdit," +
                "-isPremium,-giftUrl,-isPrivate,-publishedTime,description&fields[asset]=@default,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public DiscoverRequest getPaginatedDiscoverCourses(@Path("path") String discoverPath, @Path("pageSize") int pageSize, @Path("page") int page);

        /**
         * pageSize and page are path segments, not query parameters: category "design" with
         * pageSize 20 and page 2 requests /discover/category/design/20/2.
         */
        @GET("/discover/category/{category}/{pageSize}/{page}?mobileCompatible=2&fields[user]=@min,jobTitle,description,-timeZone&&fields[course]=@default,-settings,-avgRatingRatio,-isInstructor,-canEdit," +
                "-isPremium,-giftUrl,-isPrivate,-publishedTime,description&fields[asset]=@default,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public DiscoverRequest getPaginatedCategoryCourses(@Path("category") String category, @Path("pageSize") int pageSize, @Path("page") int page);

        /**
         * Unpaginated variant of getPaginatedDiscoverCourses, with the same fixed query.
         */
        @GET("/discover/{path}?mobileCompatible=2&fields[user]=@min,jobTitle,description,-timeZone&&fields[course]=@default,-settings,-avgRatingRatio,-isInstructor,-canEdit," +
                "-isPremium,-giftUrl,-isPrivate,-publishedTime,description&fields[asset]=@default,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public DiscoverRequest getDiscoverCourses(@Path("path") String discoverPath);

        /**
         * The search text is a path segment, so Retrofit URL-encodes it; "a b" is sent as a%20b
         * and a slash as %2F, which keeps it within one segment.
         */
        @GET("/discover/search/{searchKey}/{pageSize}/{page}?mobileCompatible=2&fields[user]=@min,jobTitle,description,-timeZone&&fields[course]=@default,-settings,-avgRatingRatio," +
                "-isInstructor,-canEdit,-isPremium,-giftUrl,-isPrivate,-publishedTime,description&fields[asset]=@default,-description,-thumbnailUrl,-remainingProcessingTime,-status")
        public DiscoverRequest getPaginatedSearchCourses(@Path("searchKey") String searchKey, @Path("pageSize") int pageSize, @Path("page") int page);

        /**
         * Fetches any user by id, unlike getMe, which reads the caller's own account.
         */
        @GET("/users/{id}")
        public User getUser(@Path("id") long id);

        @FormUrlEncoded
        @POST("/mobile-devices/facebookAppUserId")
        public String postFacebookAppCustomUserId(@Field("fbAppUserId") String facebookAppUserId,
                                                  @Field("userId") Long userId,
                                                  @Field("mac") String macAddress);

        @FormUrlEncoded
        @POST("/mobile-devices/")
        public String postEvent(@Field("event_id") String eventId,
                                @Field("a_id") String androidId,
                                @Field("app_version") String appVersion,
                                @Field("appid") String appId,
                                @Field("mac") String macAddress,
                                @Field("udid") String uniqueDeviceId,
                                @Field("lang") String language,
                                @Field("app_name") String appName,
                                @Field("gmtoffset") String gmtoffset,
                                @Field("country") String country,
                                @Field("timezone") String timezone,
                                @Field("device") String device,
                                @Field("system_name") String systemName,
                                @Field("ip_address") String ipAddress,
                                @Field("v_id") String vId,
                                @Field("user_id") String userId,
                                @Field("system_version") String systemVersion,
                                @Field("ate") String formattedCurrentTimeAsLong,
                                @Field("extras") String extras);

        /**
         * Returns a User model for the given id from the separate /fraud-users path.
         */
        @GET("/fraud-users/{userId}")
        public User checkFraudUser(@Path("userId") long userId);

        /**
         * resumeCount is an int form field sent as decimal text together with the device string.
         */
        @FormUrlEncoded
        @POST("/mobile-devices/mini-app-popup-banner")
        public FullscreenBanner postFullScreenBannerForMiniApps(@Field("resumeCount") int resumeCount, @Field("device") String device);
    }
}
