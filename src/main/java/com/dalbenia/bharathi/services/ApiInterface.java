/*
 * Declares every server call of the app as a Retrofit method; Retrofit builds the implementation
 * when a Retrofit instance from ApiClient is asked to create it. Every path is relative to that
 * instance's base URL and every call is a POST. Most inputs go as URL query values with an empty
 * body, some go as a form-encoded body built from a map, and uploads go as multipart parts. Each
 * Call does nothing until execute or enqueue is called. Through ApiClient's Scalars converter,
 * String replies are the raw body text, and other reply types are parsed from JSON by Gson.
 */
package com.dalbenia.bharathi.services;

import com.dalbenia.bharathi.model.AcademicMonthsModelClass;
import com.dalbenia.bharathi.model.AcademicYearWithGradeModel;
import com.dalbenia.bharathi.model.AcademicYearWiseKitsModel;
import com.dalbenia.bharathi.model.AcademicYearsClassesModel;
import com.dalbenia.bharathi.model.AcademicYearsModel;
import com.dalbenia.bharathi.model.AddressModel;
import com.dalbenia.bharathi.model.AnecdotalDetailModelClass;
import com.dalbenia.bharathi.model.AnnouncementDetailModel;
import com.dalbenia.bharathi.model.AnnouncementModelClass;
import com.dalbenia.bharathi.model.ApiResponse;
import com.dalbenia.bharathi.model.AssignmentAttachmentModel;
import com.dalbenia.bharathi.model.AssignmentModelClass;
import com.dalbenia.bharathi.model.AttendanceModelClass;
import com.dalbenia.bharathi.model.BadgeCountModel;
import com.dalbenia.bharathi.model.BusRouteModel;
import com.dalbenia.bharathi.model.CalenderModelClass;
import com.dalbenia.bharathi.model.ChangePasswordSettingsModel;
import com.dalbenia.bharathi.model.ClassesModel;
import com.dalbenia.bharathi.model.CodeOfConductdatum;
import com.dalbenia.bharathi.model.Commdatum;
import com.dalbenia.bharathi.model.ConsolidatedAttendanceModel;
import com.dalbenia.bharathi.model.CountryCodeDataModel;
import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;
import com.dalbenia.bharathi.model.DesignMateSubjectsModel;
import com.dalbenia.bharathi.model.DesignMateTopicsModel;
import com.dalbenia.bharathi.model.DiaryDataModelClass;
import com.dalbenia.bharathi.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.model.DynamicFormQuestionsModelClass;
import com.dalbenia.bharathi.model.DynamicFormsModelClass;
import com.dalbenia.bharathi.model.EditableProfileSettingsModel;
import com.dalbenia.bharathi.model.FeeAccountsModelClass;
import com.dalbenia.bharathi.model.FeeOffersModel;
import com.dalbenia.bharathi.model.FeeTypeWiseFeeDetailsModel;
import com.dalbenia.bharathi.model.FeeTypewiseFeeDueDetailModelClass;
import com.dalbenia.bharathi.model.FeeTransactionDetailsModelClass;
import com.dalbenia.bharathi.model.FeeTransactionStatusModelClass;
import com.dalbenia.bharathi.model.ForgotPasswordModel;
import com.dalbenia.bharathi.model.ForgotUsernameModel;
import com.dalbenia.bharathi.model.GalleryModelClass;
import com.dalbenia.bharathi.model.GatewayModelClass;
import com.dalbenia.bharathi.model.GeneralHealthModelClass;
import com.dalbenia.bharathi.model.GmailLoginResponse;
import com.dalbenia.bharathi.model.GroupsConversationModel;
import com.dalbenia.bharathi.model.HandBookAcademicYearsModelClass;
import com.dalbenia.bharathi.model.HandBookModel;
import com.dalbenia.bharathi.model.HealthDetailsModelClass;
import com.dalbenia.bharathi.model.ImpressAccountModel;
import com.dalbenia.bharathi.model.InboxMessagesModelClass;
import com.dalbenia.bharathi.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.model.LanguageToChangeModel;
import com.dalbenia.bharathi.model.LearningSubjectsModelClass;
import com.dalbenia.bharathi.model.LeaveTypeModel;
import com.dalbenia.bharathi.model.LibraryModelClass;
import com.dalbenia.bharathi.model.LoginResponse;
import com.dalbenia.bharathi.model.LunchMenuModel;
import com.dalbenia.bharathi.model.MakePaymentBranchSettingsModel;
import com.dalbenia.bharathi.model.McbLiveWebinorsModel;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.model.MessagesModelClass;
import com.dalbenia.bharathi.model.ModuleModelClass;
import com.dalbenia.bharathi.model.MonthWiseExamAnalysisModelClass;
import com.dalbenia.bharathi.model.ExamMonthWiseDataModelClass;
import com.dalbenia.bharathi.model.OtherExamsDetailsModel;
import com.dalbenia.bharathi.model.SummativeExamAnswerFilesModel;
import com.dalbenia.bharathi.model.NotificationsTypeModel;
import com.dalbenia.bharathi.model.PTMModel;
import com.dalbenia.bharathi.model.PTMSeduleTimeModelClass;
import com.dalbenia.bharathi.model.ParentAppSettingsModel;
import com.dalbenia.bharathi.model.ParentConcernCategoriesModelClass;
import com.dalbenia.bharathi.model.ProfilelistModel;
import com.dalbenia.bharathi.model.ResponsibilityListModelClass;
import com.dalbenia.bharathi.model.SMSMessagesModel;
import com.dalbenia.bharathi.model.SavePtmModel;
import com.dalbenia.bharathi.model.SaveSchoolStoreOrderModel;
import com.dalbenia.bharathi.model.SavingResponseModel;
import com.dalbenia.bharathi.model.SchoolContentResourceCountsModel;
import com.dalbenia.bharathi.model.SchoolStoreCartItemsModel;
import com.dalbenia.bharathi.model.SchoolStoreCashDeliverySettingsModel;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsCatsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreItemDeliveryChargesModel;
import com.dalbenia.bharathi.model.SchoolStoreItemDeliverySourcesModel;
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModel;
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreItemsVendorsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.bharathi.model.SchoolUrlsResponseModel;
import com.dalbenia.bharathi.model.SessionModel;
import com.dalbenia.bharathi.model.SiblingsModel;
import com.dalbenia.bharathi.model.StaffModelClass;
import com.dalbenia.bharathi.model.StudentAcademicYearsModel;
import com.dalbenia.bharathi.model.StudentCertificatesModel;
import com.dalbenia.bharathi.model.StudentGatePassModel;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.model.StudentLeavesModel;
import com.dalbenia.bharathi.model.StudentMarksModel;
import com.dalbenia.bharathi.model.StudentOnlineAssignmentsModel;
import com.dalbenia.bharathi.model.StudentRecordModelClass;
import com.dalbenia.bharathi.model.StudentSpecificDataModel;
import com.dalbenia.bharathi.model.StudentsUpcomingsPTMSaveDetailsModel;
import com.dalbenia.bharathi.model.SummativeExamModelClass;
import com.dalbenia.bharathi.model.SyllabusChaptersModelClass;
import com.dalbenia.bharathi.model.TermsModelClass;
import com.dalbenia.bharathi.model.TimeTableDayModelClass;
import com.dalbenia.bharathi.model.TodayStudentGatePassesModel;
import com.dalbenia.bharathi.model.UpcomingClassTeacherModelClass;
import com.dalbenia.bharathi.model.UpcomingModelClass;
import com.dalbenia.bharathi.model.UserNameCheckModelClass;
import com.dalbenia.bharathi.model.ViewDynamicFormModelClass;
import com.dalbenia.bharathi.model.ViewGroupConversationMainModel;
import com.dalbenia.bharathi.model.ZoomCredentialsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * This call has no inputs, so Retrofit sends the POST with an empty body; one JSON object
     * comes back.
     */
    @POST("getSchoolUrls")
    Call<SchoolUrlsResponseModel> getSchoolUrls();

    /**
     * Each map entry becomes a form field. Retrofit throws IllegalArgumentException if the map, or
     * any key or value in it, is null.
     */
    @FormUrlEncoded
    @POST("checkUserName")
    Call<UserNameCheckModelClass> checkUserName(@FieldMap HashMap<String, String> params);

    /**
     * The login form fields come from the map, and the reply is read into one LoginResponse
     * object.
     */
    @FormUrlEncoded
    @POST("GetParentLogin")
    Call<LoginResponse> GetParentLogin(@FieldMap HashMap<String, String> params);

    /**
     * Form-encoded like GetParentLogin, but the reply is read into a GmailLoginResponse.
     */
    @FormUrlEncoded
    @POST("parentEmailID")
    Call<GmailLoginResponse> parentEmailID(@FieldMap HashMap<String, String> params);

    /**
     * Sends form fields from the map and gets back one ForgotPasswordModel object.
     */
    @FormUrlEncoded
    @POST("GetForgotPassword")
    Call<ForgotPasswordModel> GetForgotPassword(@FieldMap HashMap<String, String> params);

    /**
     * Both values go into the URL query and the body is empty; a null String value is left out of
     * the URL rather than sent.
     */
    @POST("getOrganisationCountryDetails")
    Call<CountryCodeDataModel> getOrganisationCountryDetails(@Query("organisationId") String organisationId, @Query("apikey") String apikey);

    /**
     * Retrofit percent-encodes the mobile number and the date text, so spaces or reserved
     * characters in them reach the server unchanged.
     */
    @POST("CheckForgotUserCredentials")
    Call<ForgotUsernameModel> CheckForgotUserCredentials(@Query("finalMobileNo") String finalMobileNo, @Query("newDate") String newDate, @Query("apikey") String apikey);

    /**
     * Through the Scalars converter, the reply comes back as plain text, not as parsed JSON.
     */
    @FormUrlEncoded
    @POST("SentEmailForUserData")
    Call<String> SentEmailForUserData(@FieldMap HashMap<String, String> params);

    /**
     * Int values are sent as decimal text; for example, orgId 5 is sent as orgId=5 in the query.
     */
    @POST("GetChangePasswordSettings")
    Call<ChangePasswordSettingsModel> GetChangePasswordSettings(@Query("orgId") int orgId, @Query("userTypeId") int userTypeId, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text for the caller to read.
     */
    @FormUrlEncoded
    @POST("GetChangePassword")
    Call<String> GetChangePassword(@FieldMap HashMap<String, String> params);

    /**
     * Mixes int ids with a String registrationId; a null registrationId is omitted from the query.
     */
    @POST("LogoutStudent")
    Call<String> LogoutStudent(@Query("userId") int userId, @Query("enrollmentId") int enrollmentId, @Query("registrationId") String registrationId, @Query("apikey") String apikey);

    /**
     * Takes both ids as String, so StudentInfoModel's text ids pass straight in; the reply is a
     * JSON array of StudentInfoModel.
     */
    @POST("getSiblingAccounts")
    Call<ArrayList<StudentInfoModel>> getSiblingAccounts(@Query("studentEnrollmentID") String studentEnrollmentID, @Query("userID") String userID, @Query("apikey") String apikey);

    /**
     * The reply must be a top-level JSON array to fit the ArrayList type; if an object arrives
     * instead, the parse fails and the callback's onFailure runs.
     */
    @POST("GetLanguagesToChange")
    Call<ArrayList<LanguageToChangeModel>> GetLanguagesToChange(@Query("orgId") int orgId, @Query("studentEnrollmentID") int studentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Sends eight query values, with the user id as text and the enrollment id as an int; query
     * names such as p and AblyDeviceId go to the server exactly as written.
     */
    @POST("GetChannelsAndInActiveMenus")
    Call<StudentSpecificDataModel> GetChannelsAndInActiveMenus(@Query("username") String username, @Query("userID") String userID, @Query("studentEnrollmentID") int studentEnrollmentID, @Query("AblyDeviceId") String AblyDeviceId, @Query("p") String p, @Query("DeviceId") String DeviceId, @Query("deviceinformation") String deviceinformation, @Query("apikey") String apikey);

    /**
     * Takes the same four ids as GetFavouriteMenuList, but the rows are read into
     * ModuleModelClass.
     */
    @POST("GetMenuList")
    Call<ArrayList<ModuleModelClass>> GetMenuList(@Query("orgId") int orgId, @Query("userTypeId") int userTypeId, @Query("branchId") int branchId, @Query("languageId") int languageId, @Query("apikey") String apikey);

    /**
     * Takes the same inputs as GetMenuList; the rows are read into MenuModelClass.
     */
    @POST("GetFavouriteMenuList")
    Call<ArrayList<MenuModelClass>> GetFavouriteMenuList(@Query("orgId") int orgId, @Query("userTypeId") int userTypeId, @Query("branchId") int branchId, @Query("languageId") int languageId, @Query("apikey") String apikey);

    /**
     * Returns one BadgeCountModel object, not a list.
     */
    @POST("GetStudentBadgeCounts")
    Call<BadgeCountModel> GetStudentBadgeCounts(@Query("studentEnrollmentID") int studentEnrollmentID, @Query("academicYearId") int academicYearId, @Query("orgId") int orgId, @Query("apikey") String apikey);

    /**
     * Keyed by class and branch rather than by student; returns a list of counts.
     */
    @POST("GetContentCounts")
    Call<ArrayList<SchoolContentResourceCountsModel>> GetContentCounts(@Query("orgId") int orgId, @Query("academicYearId") int academicYearId, @Query("branchId") int branchId, @Query("classId") int classId, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("removeSibling")
    Call<String> removeSibling(@FieldMap HashMap<String, String> params);

    /**
     * Retrofit adds the fourteen query values in declaration order. OrgId and enrollmentId are
     * ints and the rest are text; any null text value is dropped from the URL.
     */
    @POST("SaveSubscribedChannels")
    Call<String> SaveSubscribedChannels(@Query("userName") String userName, @Query("userId") String userId, @Query("enrollmentId") int enrollmentId, @Query("deviceToken") String deviceToken, @Query("deviceId") String deviceId, @Query("deviceInfo") String deviceInfo, @Query("userToken") String userToken, @Query("OrgId") int OrgId, @Query("packageName") String packageName, @Query("retailAppType") String retailAppType, @Query("parentDeviceType") String parentDeviceType, @Query("channelName") String channelName, @Query("channelDescription") String channelDescription, @Query("apikey") String apikey);

    /**
     * The query names bId and uId are sent as written; a list of settings rows comes back.
     */
    @POST("GetParentAppSettings")
    Call<ArrayList<ParentAppSettingsModel>> GetParentAppSettings(@Query("orgId") int orgId, @Query("bId") int bId, @Query("uId") int uId, @Query("enrollmentId") int enrollmentId, @Query("apikey") String apikey);

    /**
     * Sends only the organisation id and the key, and returns a list.
     */
    @POST("GetZoomCredentials")
    Call<ArrayList<ZoomCredentialsModel>> GetZoomCredentials(@Query("orgId") int orgId, @Query("apikey") String apikey);

    /**
     * Takes a plain Map rather than a HashMap; any Map works, under the same null rules as other
     * form fields.
     */
    @FormUrlEncoded
    @POST("SendExceptionMail")
    Call<String> SendExceptionMail(@FieldMap Map<String, String> params);

    /**
     * Returns StudentInfoModel rows. The int userId sent here is held as text inside
     * StudentInfoModel, so callers convert between the two.
     */
    @POST("GetStudentProfile")
    Call<ArrayList<StudentInfoModel>> GetStudentProfile(@Query("userId") int userId, @Query("apikey") String apikey);

    /**
     * The query name studentEnrolmentId is written with one "l" here, unlike most calls, and goes
     * to the server that way.
     */
    @POST("GetStudentEditSettings")
    Call<ArrayList<EditableProfileSettingsModel>> GetStudentEditSettings(@Query("studentEnrolmentId") int studentEnrolmentId, @Query("orgId") int orgId, @Query("apikey") String apikey);

    /**
     * Uses the same studentEnrolmentId name as GetStudentEditSettings, and adds the academic year.
     */
    @POST("getStudentResponsibilities")
    Call<ArrayList<ResponsibilityListModelClass>> getStudentResponsibilities(@Query("studentEnrolmentId") int studentEnrolmentId, @Query("academicYearId") int academicYearId, @Query("apikey") String apikey);

    /**
     * Sends five query values, with ClassId capitalised; the reply is a list of ProfilelistModel.
     */
    @POST("getStudentAllSubjects")
    Call<ArrayList<ProfilelistModel>> getStudentAllSubjects(@Query("ClassId") int ClassId, @Query("academicYearId") int academicYearId, @Query("studentEnrolmentId") int studentEnrolmentId, @Query("branchId") int branchId, @Query("apikey") String apikey);

    /**
     * Keyed by user id alone; one NotificationsTypeModel object comes back.
     */
    @POST("GetStudentNotifications")
    Call<NotificationsTypeModel> GetStudentNotifications(@Query("userId") int userId, @Query("apikey") String apikey);

    /**
     * minId and maxId are longs sent as decimal text, so values beyond the int range are kept.
     */
    @POST("getParentMessages")
    Call<ArrayList<MessagesModelClass>> getParentMessages(@Query("UserId") int UserId, @Query("minId") long minId, @Query("maxId") long maxId, @Query("apikey") String apikey);

    /**
     * Keyed by enrollment id alone; returns a list.
     */
    @POST("getSMSMessages")
    Call<ArrayList<SMSMessagesModel>> getSMSMessages(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Takes both the parent's UserID and a staffUserId, along with the branch, organisation, class
     * and section ids; the name sectionid is all lowercase.
     */
    @POST("GetInBoxMessages")
    Call<ArrayList<InboxMessagesModelClass>> GetInBoxMessages(@Query("UserID") int UserID, @Query("staffUserId") int staffUserId, @Query("branchId") int branchId, @Query("orgId") int orgId, @Query("classId") int classId, @Query("sectionid") int sectionid, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("ReplyMessage")
    Call<String> ReplyMessage(@FieldMap HashMap<String, String> params);

    /**
     * Returns the StaffModelClass list; the section id is sent under the name Sectionid.
     */
    @POST("GetClassTeacherAndSubjectTeachers")
    Call<ArrayList<StaffModelClass>> GetClassTeacherAndSubjectTeachers(@Query("Sectionid") int Sectionid, @Query("academicYearId") int academicYearId, @Query("UserID") int UserID, @Query("apikey") String apikey);

    /**
     * Takes the same five inputs and returns the same reply type as
     * getSchoolConversationStaffTopics; only the path differs.
     */
    @POST("getSchoolConversationTopics")
    Call<ArrayList<ViewGroupConversationMainModel>> getSchoolConversationTopics(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("academicYearId") int academicYearId, @Query("OrgId") int OrgId, @Query("groupId") int groupId, @Query("apikey") String apikey);

    /**
     * Counterpart of getSchoolConversationTopics, served under its own path.
     */
    @POST("getSchoolConversationStaffTopics")
    Call<ArrayList<ViewGroupConversationMainModel>> getSchoolConversationStaffTopics(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("academicYearId") int academicYearId, @Query("OrgId") int OrgId, @Query("groupId") int groupId, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("SaveSchoolConversationNotificationSettings")
    Call<String> SaveSchoolConversationNotificationSettings(@FieldMap HashMap<String, String> params);

    /**
     * The query names p3, p4 and AcadamicYearId go to the server exactly as written.
     */
    @POST("GetAttendance")
    Call<ArrayList<AttendanceModelClass>> GetAttendance(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcadamicYearId") int AcadamicYearId, @Query("p3") int p3, @Query("p4") int p4, @Query("apikey") String apikey);

    /**
     * Returns raw text rather than a model, so the caller must parse any JSON in it.
     */
    @POST("GetStudentAttendanceByMonth")
    Call<String> GetStudentAttendanceByMonth(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcadamicYearId") int AcadamicYearId, @Query("monthId") int monthId, @Query("yearId") int yearId, @Query("apikey") String apikey);

    /**
     * Takes the organisation and section ids along with the student and the year; returns a list.
     */
    @POST("getConsolidatedAttendanceReport")
    Call<ArrayList<ConsolidatedAttendanceModel>> getConsolidatedAttendanceReport(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcadamicYearId") int AcadamicYearId, @Query("OrgId") int OrgId, @Query("BranchSectionId") int BranchSectionId, @Query("apikey") String apikey);

    /**
     * The organisation id is sent under OrganizationId; the path EventCalender is used as written.
     */
    @POST("EventCalender")
    Call<ArrayList<CalenderModelClass>> EventCalender(@Query("OrganizationId") int OrganizationId, @Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("apikey") String apikey);

    /**
     * Gson reads each element of the reply array into one TimeTableDayModelClass.
     */
    @POST("Timetable")
    Call<ArrayList<TimeTableDayModelClass>> Timetable(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("BranchSectionID") int BranchSectionID, @Query("apikey") String apikey);

    /**
     * The date is sent as text exactly as the caller formats it; Retrofit does not convert it.
     */
    @POST("GetDairyByDate")
    Call<ArrayList<DiaryDataModelClass>> GetDairyByDate(@Query("UserId") int UserId, @Query("AcademicYearId") int AcademicYearId, @Query("date") String date, @Query("apikey") String apikey);

    /**
     * Keyed by enrollment id alone; returns a list.
     */
    @POST("GetAcademicYearsWithGrades")
    Call<ArrayList<AcademicYearWithGradeModel>> GetAcademicYearsWithGrades(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * The query name AssinId is sent as written; returns the attachment rows.
     */
    @POST("GetAssignmentDetails")
    Call<ArrayList<AssignmentAttachmentModel>> GetAssignmentDetails(@Query("AssinId") int AssinId, @Query("apikey") String apikey);

    /**
     * monthInt and yearInt are sent as plain ints, so the caller's month numbering reaches the
     * server unchanged.
     */
    @POST("GetLunchMenu")
    Call<ArrayList<LunchMenuModel>> GetLunchMenu(@Query("BranchID") int BranchID, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("monthInt") int monthInt, @Query("yearInt") int yearInt, @Query("apikey") String apikey);

    /**
     * Keyed by year, organisation and branch, not by student.
     */
    @POST("AcademicMonths")
    Call<ArrayList<AcademicMonthsModelClass>> AcademicMonths(@Query("AcademicYearId") int AcademicYearId, @Query("OrganizationId") int OrganizationId, @Query("BranchID") int BranchID, @Query("apikey") String apikey);

    /**
     * Here the organisation id goes under organisationId.
     */
    @POST("getLibraryResult")
    Call<ArrayList<LibraryModelClass>> getLibraryResult(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("organisationId") int organisationId, @Query("apikey") String apikey);

    /**
     * The current academic year is sent as currentAcademicYearId.
     */
    @POST("GetAcademicYearsForHandBook")
    Call<ArrayList<HandBookAcademicYearsModelClass>> GetAcademicYearsForHandBook(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("currentAcademicYearId") int currentAcademicYearId, @Query("apikey") String apikey);

    /**
     * Takes the enrollment id and one academic year id, and returns a list of HandBookModel rows.
     */
    @POST("GetHandBookDetails")
    Call<ArrayList<HandBookModel>> GetHandBookDetails(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("academicYearId") int academicYearId, @Query("apikey") String apikey);

    /**
     * Takes the same three ids as GetStudentHealthHistory; only the reply type differs.
     */
    @POST("GetStudentHealthDetails")
    Call<ArrayList<HealthDetailsModelClass>> GetStudentHealthDetails(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("acadamicYearId") int acadamicYearId, @Query("orgId") int orgId, @Query("apikey") String apikey);

    /**
     * Takes the same inputs as GetStudentHealthDetails, but the rows are read into
     * GeneralHealthModelClass.
     */
    @POST("GetStudentHealthHistory")
    Call<ArrayList<GeneralHealthModelClass>> GetStudentHealthHistory(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("acadamicYearId") int acadamicYearId, @Query("orgId") int orgId, @Query("apikey") String apikey);

    /**
     * Returns StudentAcademicYearsModel rows, whose toString gives the year name. This path is not
     * getAcademicYears, which differs only in case.
     */
    @POST("GetAcademicYears")
    Call<ArrayList<StudentAcademicYearsModel>> GetAcademicYears(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * The reply is an ApiResponse object that wraps the TermsModelClass rows, not a bare array.
     */
    @POST("GetStudentAcademicTerms")
    Call<ApiResponse<TermsModelClass>> GetStudentAcademicTerms(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("branchId") int branchId, @Query("apikey") String apikey);

    /**
     * Returns one StudentMarksModel object, whose OverAllResult list holds the rows.
     */
    @POST("GetStudentMarks")
    Call<StudentMarksModel> GetStudentMarks(@Query("ExamId") int ExamId, @Query("BranchSectionId") int BranchSectionId, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("TypeId") int TypeId, @Query("apikey") String apikey);

    /**
     * Takes the same ten inputs and returns the same reply type as
     * GetStudentSubjectWiseExamMarksDetailsByExamType; only the path differs.
     */
    @POST("GetStudentObjectiveExamMarksDetailsByExamType")
    Call<ArrayList<MonthWiseExamAnalysisModelClass>> GetStudentObjectiveExamMarksDetailsByExamType(@Query("classId") int classId, @Query("branchId") int branchId, @Query("AcadamicYearId") int AcadamicYearId, @Query("OrgId") int OrgId, @Query("month") int month, @Query("year") int year, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("typeId") int typeId, @Query("examType") int examType, @Query("apikey") String apikey);

    /**
     * Returns the list of summative exams for the student and the year.
     */
    @POST("GetSummativeExams")
    Call<ArrayList<SummativeExamModelClass>> GetSummativeExams(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map; the reply is parsed into a SavingResponseModel, not returned
     * as text.
     */
    @FormUrlEncoded
    @POST("SaveViewOnlineSummativeExaminationToStudent")
    Call<SavingResponseModel> SaveViewOnlineSummativeExaminationToStudent(@FieldMap HashMap<String, String> params);

    /**
     * Multipart upload: every part in the list is added first, then the four named text parts in
     * order; Retrofit skips a named part that is null.
     */
    @Multipart
    @POST("SaveFilesToCDNNew")
    Call<String> SaveFilesToCDNNew(@Part List<MultipartBody.Part> parts, @Part("folderName") RequestBody folderName, @Part("orgId1") RequestBody orgId1, @Part("UserID") RequestBody UserID, @Part("apikey") RequestBody apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("SaveStudentOnlineSummativeExamAnswerFiles")
    Call<String> SaveStudentOnlineSummativeExamAnswerFiles(@FieldMap HashMap<String, String> params);

    /**
     * Returns the LearningSubjectsModelClass list for a class, year, branch and student.
     */
    @POST("GetClassSubjects")
    Call<ArrayList<LearningSubjectsModelClass>> GetClassSubjects(@Query("classId") int classId, @Query("academicYearId") int academicYearId, @Query("branchId") int branchId, @Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);

    /**
     * Sends a form body built from a plain Map and returns raw text.
     */
    @FormUrlEncoded
    @POST("SaveLearningNotes")
    Call<String> SaveLearningNotes(@FieldMap Map<String, String> params);

    /**
     * Has the same shape as SaveLearningNotes: a form body from a Map and a raw text reply.
     */
    @FormUrlEncoded
    @POST("DeleteLearningNotes")
    Call<String> DeleteLearningNotes(@FieldMap Map<String, String> params);

    /**
     * SaveLinkViewLog and the three view logs below share one shape: a form body from a Map and a
     * raw text reply.
     */
    @FormUrlEncoded
    @POST("SaveLinkViewLog")
    Call<String> SaveLinkViewLog(@FieldMap Map<String, String> params);

    /**
     * Has the same shape as SaveLinkViewLog.
     */
    @FormUrlEncoded
    @POST("SaveNoteViewLog")
    Call<String> SaveNoteViewLog(@FieldMap Map<String, String> params);

    /**
     * Has the same shape as SaveLinkViewLog.
     */
    @FormUrlEncoded
    @POST("SaveVideoViewLog")
    Call<String> SaveVideoViewLog(@FieldMap Map<String, String> params);

    /**
     * Has the same shape as SaveLinkViewLog.
     */
    @FormUrlEncoded
    @POST("SaveFileViewLog")
    Call<String> SaveFileViewLog(@FieldMap Map<String, String> params);

    /**
     * Returns StudentLeavesModel rows, with leaves and leave intimations in the same list.
     */
    @POST("getStudentLeaveDetails")
    Call<ArrayList<StudentLeavesModel>> getStudentLeaveDetails(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcadamicYearId") int AcadamicYearId, @Query("apikey") String apikey);

    /**
     * Keyed by organisation alone.
     */
    @POST("getStudentLeaveTypes")
    Call<ArrayList<LeaveTypeModel>> getStudentLeaveTypes(@Query("organisationId") int organisationId, @Query("apikey") String apikey);

    /**
     * Returns the SessionModel rows offered for picking a session.
     */
    @POST("getAttendanceTimingsToClasses")
    Call<ArrayList<SessionModel>> getAttendanceTimingsToClasses(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("organisationId") int organisationId, @Query("branchId") int branchId, @Query("AcadamicYearId") int AcadamicYearId, @Query("apikey") String apikey);

    /**
     * The reply is raw text; currentDate is sent as given and nodays as decimal text.
     */
    @POST("getCheckStudentsHolidays")
    Call<String> getCheckStudentsHolidays(@Query("currentDate") String currentDate, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("nodays") int nodays, @Query("apikey") String apikey);

    /**
     * filePart carries its own part name and may be null, in which case Retrofit leaves it out.
     * Each RequestBody goes under the name in its annotation, including If and apikey.
     */
    @Multipart
    @POST("SaveStudentLeaves")
    Call<String> SaveStudentLeaves(@Part MultipartBody.Part filePart, @Part("stdId") RequestBody stdId, @Part("leaveType_Id") RequestBody leaveType_Id, @Part("leaveType") RequestBody leaveType, @Part("leave_date") RequestBody leave_date, @Part("no_dayss") RequestBody no_dayss, @Part("remarks") RequestBody remarks, @Part("brachId") RequestBody brachId, @Part("academicYearCode") RequestBody academicYearCode, @Part("organizationId") RequestBody organizationId, @Part("If") RequestBody If, @Part("date1") RequestBody date1, @Part("session_Type_ID") RequestBody session_Type_ID, @Part("session_Type") RequestBody session_Type, @Part("apikey") RequestBody apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("requestStudentPickupVisit")
    Call<String> requestStudentPickupVisit(@FieldMap HashMap<String, String> params);

    /**
     * Takes the student, year, class and section; returns the list of PTM schedules.
     */
    @POST("getPTMSchedules")
    Call<ArrayList<PTMModel>> getPTMSchedules(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcadamicYearId") int AcadamicYearId, @Query("ClassId") int ClassId, @Query("BranchSectionId") int BranchSectionId, @Query("apikey") String apikey);

    /**
     * Takes the organisation, the year and the student; returns the upcoming timings.
     */
    @POST("getStudentUpComingPTMScheduleTimings")
    Call<ArrayList<UpcomingModelClass>> getStudentUpComingPTMScheduleTimings(@Query("organisationId") int organisationId, @Query("AcadamicYearId") int AcadamicYearId, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Works like getSubjectTeachers_PTM but without ClassId; reads the same
     * UpcomingClassTeacherModelClass rows.
     */
    @POST("getClassTeachers_PTM")
    Call<ArrayList<UpcomingClassTeacherModelClass>> getClassTeachers_PTM(@Query("PTMScheduleID") int PTMScheduleID, @Query("AcadamicYearId") int AcadamicYearId, @Query("organisationId") int organisationId, @Query("branchId") int branchId, @Query("BranchSectionId") int BranchSectionId, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Takes ClassId in addition to getClassTeachers_PTM's inputs; the reply type is the same.
     */
    @POST("getSubjectTeachers_PTM")
    Call<ArrayList<UpcomingClassTeacherModelClass>> getSubjectTeachers_PTM(@Query("PTMScheduleID") int PTMScheduleID, @Query("AcadamicYearId") int AcadamicYearId, @Query("organisationId") int organisationId, @Query("branchId") int branchId, @Query("ClassId") int ClassId, @Query("BranchSectionId") int BranchSectionId, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * saveDate is sent as text exactly as the caller formats it.
     */
    @POST("getAvailablePTMScheduleTimings")
    Call<ArrayList<PTMSeduleTimeModelClass>> getAvailablePTMScheduleTimings(@Query("PTMScheduleID") int PTMScheduleID, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("SelectedUserId") int SelectedUserId, @Query("saveDate") String saveDate, @Query("apikey") String apikey);

    /**
     * Takes the schedule and the student; returns the saved PTM details.
     */
    @POST("getPTMScheduleToStudents")
    Call<ArrayList<StudentsUpcomingsPTMSaveDetailsModel>> getPTMScheduleToStudents(@Query("PTMScheduleID") int PTMScheduleID, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("savePTMTimeSlotsToStudents")
    Call<String> savePTMTimeSlotsToStudents(@FieldMap HashMap<String, String> params);

    /**
     * Sends form fields from the map; the reply is parsed into a SavePtmModel.
     */
    @FormUrlEncoded
    @POST("savePTMParentSuggestions")
    Call<SavePtmModel> savePTMParentSuggestions(@FieldMap HashMap<String, String> params);

    /**
     * Takes the organisation and a concern type category id; returns a list of categories.
     */
    @POST("GetServiceCategories")
    Call<ArrayList<ParentConcernCategoriesModelClass>> GetServiceCategories(@Query("organisationId") int organisationId, @Query("concernTypeCategoryId") int concernTypeCategoryId, @Query("apikey") String apikey);

    /**
     * Here the key is sent as the part reqBodyApiKey, while the other uploads use apikey. The body
     * part may be null and is then skipped.
     */
    @Multipart
    @POST("SaveServiceTicket")
    Call<SavingResponseModel> SaveServiceTicket(@Part MultipartBody.Part body, @Part("reqBodyUserId") RequestBody reqBodyUserId, @Part("reqBodyStudentEnrollmentId") RequestBody reqBodyStudentEnrollmentId, @Part("reqBodyOrganisationId") RequestBody reqBodyOrganisationId, @Part("reqBodyBranchId") RequestBody reqBodyBranchId, @Part("reqBodyConcernCategoryId") RequestBody reqBodyConcernCategoryId, @Part("reqBodyTitle") RequestBody reqBodyTitle, @Part("reqBodyDetailsOfConcern") RequestBody reqBodyDetailsOfConcern, @Part("reqBodyNotifyUser") RequestBody reqBodyNotifyUser, @Part("reqBodyApiKey") RequestBody reqBodyApiKey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("SaveStudentReviewRatings")
    Call<String> SaveStudentReviewRatings(@FieldMap HashMap<String, String> params);

    /**
     * The enrollment id is sent under the name enrollId.
     */
    @POST("GetAcademicYearClasses")
    Call<ArrayList<AcademicYearsClassesModel>> GetAcademicYearClasses(@Query("enrollId") int enrollId, @Query("branchId") int branchId, @Query("apikey") String apikey);

    /**
     * The organisation id is sent under the name organisationID.
     */
    @POST("GetFeePayOfferDetails")
    Call<ArrayList<FeeOffersModel>> GetFeePayOfferDetails(@Query("organisationID") int organisationID, @Query("academicYearId") int academicYearId, @Query("branchId") int branchId, @Query("apikey") String apikey);

    /**
     * The enrollment id is sent under the name enrollIdFP.
     */
    @POST("GetStudentFeeDueDetails")
    Call<ArrayList<FeeAccountsModelClass>> GetStudentFeeDueDetails(@Query("enrollIdFP") int enrollIdFP, @Query("academicYearId") int academicYearId, @Query("classId") int classId, @Query("apikey") String apikey);

    /**
     * Takes the enrollment, year, class and section ids; returns fee rows grouped by fee type.
     */
    @POST("GetFeeTypeWiseFeeDetails")
    Call<ArrayList<FeeTypeWiseFeeDetailsModel>> GetFeeTypeWiseFeeDetails(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("classId") int classId, @Query("branchSectionId") int branchSectionId, @Query("apikey") String apikey);

    /**
     * Takes the organisation id instead of the class id; returns installment rows.
     */
    @POST("GetInstallmentWiseFeeDetails")
    Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> GetInstallmentWiseFeeDetails(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("organisationId") int organisationId, @Query("branchSectionId") int branchSectionId, @Query("apikey") String apikey);

    /**
     * Takes the same inputs as GetInstallmentWiseFeeDetails, but the rows are read into
     * DueDateWiseFeeDetailsModelClass.
     */
    @POST("GetDueMonthWiseFeeDetails")
    Call<ArrayList<DueDateWiseFeeDetailsModelClass>> GetDueMonthWiseFeeDetails(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("organisationId") int organisationId, @Query("branchSectionId") int branchSectionId, @Query("apikey") String apikey);

    /**
     * feeAccountId narrows the due details to one fee account.
     */
    @POST("GetStudentFeeDueDetailsFeeAccountWiseNew")
    Call<ArrayList<FeeTypewiseFeeDueDetailModelClass>> GetStudentFeeDueDetailsFeeAccountWiseNew(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("ClassId") int ClassId, @Query("feeAccountId") int feeAccountId, @Query("apikey") String apikey);

    /**
     * Keyed by branch alone; the rows are read into MakePaymentBranchSettingsModel.
     */
    @POST("getTermsAndConditions")
    Call<ArrayList<MakePaymentBranchSettingsModel>> getTermsAndConditions(@Query("branchId") int branchId, @Query("apikey") String apikey);

    /**
     * Returns one ImpressAccountModel object, not a list.
     */
    @POST("GetImpressAccountDetailsResult")
    Call<ImpressAccountModel> GetImpressAccountDetailsResult(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("branchId") int branchId, @Query("apikey") String apikey);

    /**
     * studentGUID is text, so StudentInfoModel's StudentGUID can be passed as it is.
     */
    @POST("GetSchoolStoreCartItems")
    Call<ArrayList<SchoolStoreCartItemsModel>> GetSchoolStoreCartItems(@Query("studentGUID") String studentGUID, @Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("DeleteSchoolStoreCartItem")
    Call<String> DeleteSchoolStoreCartItem(@FieldMap HashMap<String, String> params);

    /**
     * Returns a SchoolStoreCartItemsModel list, the same type that GetSchoolStoreCartItems
     * returns.
     */
    @FormUrlEncoded
    @POST("SaveSchoolStoreCartItem")
    Call<ArrayList<SchoolStoreCartItemsModel>> SaveSchoolStoreCartItem(@FieldMap HashMap<String, String> params);

    /**
     * Keyed by organisation alone.
     */
    @POST("getSchoolStoreDeliverySources")
    Call<ArrayList<SchoolStoreItemDeliverySourcesModel>> getSchoolStoreDeliverySources(@Query("organizationId") int organizationId, @Query("apikey") String apikey);

    /**
     * schoolStoreCategoryIds is a single text value, sent exactly as the caller joins it.
     */
    @POST("getSchoolStoreDeliveryCharges")
    Call<ArrayList<SchoolStoreItemDeliveryChargesModel>> getSchoolStoreDeliveryCharges(@Query("organizationId") int organizationId, @Query("schoolStoreId") int schoolStoreId, @Query("schoolStoreCategoryIds") String schoolStoreCategoryIds, @Query("deliverySourceId") int deliverySourceId, @Query("assignedLevel") int assignedLevel, @Query("apikey") String apikey);

    /**
     * Keyed by enrollment id alone; returns the address list.
     */
    @POST("GetSchoolStoreAddresses")
    Call<ArrayList<AddressModel>> GetSchoolStoreAddresses(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);

    /**
     * Returns an AddressModel list, the same type that GetSchoolStoreAddresses returns.
     */
    @FormUrlEncoded
    @POST("SaveSchoolStoreAddresses")
    Call<ArrayList<AddressModel>> SaveSchoolStoreAddresses(@FieldMap HashMap<String, String> params);

    /**
     * The reply is parsed into one SaveSchoolStoreOrderModel object.
     */
    @FormUrlEncoded
    @POST("SaveOrderSchoolStoreItems")
    Call<SaveSchoolStoreOrderModel> SaveOrderSchoolStoreItems(@FieldMap HashMap<String, String> params);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("SaveSchoolStoreOrderAddressDetails")
    Call<String> SaveSchoolStoreOrderAddressDetails(@FieldMap HashMap<String, String> params);

    /**
     * Takes the organisation, the branch and a fee account; returns the gateway list.
     */
    @POST("GetPaymentGateWays")
    Call<ArrayList<GatewayModelClass>> GetPaymentGateWays(@Query("organizationId") int organizationId, @Query("branchId") int branchId, @Query("feeAccountId") int feeAccountId, @Query("apikey") String apikey);

    /**
     * Returns one SchoolStoreCashDeliverySettingsModel object for the store.
     */
    @POST("GetSchoolStoreIsCashDelivery")
    Call<SchoolStoreCashDeliverySettingsModel> GetSchoolStoreIsCashDelivery(@Query("schoolStoreId") int schoolStoreId, @Query("apikey") String apikey);

    /**
     * Returns one AcademicYearsModel object; this path is not GetAcademicYears, which differs only
     * in case.
     */
    @POST("getAcademicYears")
    Call<AcademicYearsModel> getAcademicYears(@Query("OrganizationId") int OrganizationId, @Query("BranchID") int BranchID, @Query("apikey") String apikey);

    /**
     * dob is sent as text exactly as the caller formats it.
     */
    @POST("getGradesByDob")
    Call<ClassesModel> getGradesByDob(@Query("BranchID") int BranchID, @Query("AcadamicYearId") int AcadamicYearId, @Query("dob") String dob, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("saveEnquiry")
    Call<String> saveEnquiry(@FieldMap HashMap<String, String> params);

    /**
     * Has the same shape as saveEnquiry: form fields in, raw text out.
     */
    @FormUrlEncoded
    @POST("validateEnquiry")
    Call<String> validateEnquiry(@FieldMap HashMap<String, String> params);

    /**
     * GatePassType is text, and a null value is dropped from the query; returns
     * StudentGatePassModel rows.
     */
    @POST("GetStudentGatePasses")
    Call<ArrayList<StudentGatePassModel>> GetStudentGatePasses(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearID") int AcademicYearID, @Query("GatePassType") String GatePassType, @Query("apikey") String apikey);

    /**
     * Returns one TodayStudentGatePassesModel object, not a list.
     */
    @POST("GetTodayStudentGatePasses")
    Call<TodayStudentGatePassesModel> GetTodayStudentGatePasses(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearID") int AcademicYearID, @Query("apikey") String apikey);

    /**
     * Takes the student and the year; returns a BusRouteModel list.
     */
    @POST("GetStudentTransportDetails")
    Call<ArrayList<BusRouteModel>> GetStudentTransportDetails(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("apikey") String apikey);

    /**
     * Takes the student and the year; returns CodeOfConductdatum rows.
     */
    @POST("GetStudentDisciplineDetails")
    Call<ArrayList<CodeOfConductdatum>> GetStudentDisciplineDetails(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("apikey") String apikey);

    /**
     * Takes the student and the year; returns AnecdotalDetailModelClass rows.
     */
    @POST("GetStudentAnecdotes")
    Call<ArrayList<AnecdotalDetailModelClass>> GetStudentAnecdotes(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("apikey") String apikey);

    /**
     * Keyed by enrollment id alone; returns StudentCertificatesModel rows.
     */
    @POST("GetStudentDocuments")
    Call<ArrayList<StudentCertificatesModel>> GetStudentDocuments(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Takes the student and the organisation; returns GalleryModelClass rows.
     */
    @POST("GetGalleryEvents")
    Call<ArrayList<GalleryModelClass>> GetGalleryEvents(@Query("studentEnrollmentID") int studentEnrollmentID, @Query("orgId") int orgId, @Query("apikey") String apikey);

    /**
     * Takes the organisation and the user; returns McbLiveWebinorsModel rows.
     */
    @POST("GetMcbLiveWebinars")
    Call<ArrayList<McbLiveWebinorsModel>> GetMcbLiveWebinars(@Query("orgId") int orgId, @Query("userId") int userId, @Query("apikey") String apikey);

    /**
     * This call and the three below take the same inputs and all read StudentRecordModelClass
     * rows; only the path differs.
     */
    @POST("GetDigitalLibraryBooks")
    Call<ArrayList<StudentRecordModelClass>> GetDigitalLibraryBooks(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearID") int AcademicYearID, @Query("apikey") String apikey);

    /**
     * Has the same inputs and reply type as GetDigitalLibraryBooks.
     */
    @POST("GetStudentDailyLogs")
    Call<ArrayList<StudentRecordModelClass>> GetStudentDailyLogs(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearID") int AcademicYearID, @Query("apikey") String apikey);

    /**
     * Has the same inputs and reply type as GetDigitalLibraryBooks.
     */
    @POST("GetGoogleClassRoomAnnouncements")
    Call<ArrayList<StudentRecordModelClass>> GetGoogleClassRoomAnnouncements(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearID") int AcademicYearID, @Query("apikey") String apikey);

    /**
     * Has the same inputs and reply type as GetDigitalLibraryBooks.
     */
    @POST("GetGoogleClassRoomAssignments")
    Call<ArrayList<StudentRecordModelClass>> GetGoogleClassRoomAssignments(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearID") int AcademicYearID, @Query("apikey") String apikey);

    /**
     * IsFeedbackForm is an int and is sent as decimal text.
     */
    @POST("GetDynamicForms")
    Call<ArrayList<DynamicFormsModelClass>> GetDynamicForms(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearID") int AcademicYearID, @Query("IsFeedbackForm") int IsFeedbackForm, @Query("apikey") String apikey);

    /**
     * Keyed by form id alone; returns DynamicFormQuestionsModelClass rows.
     */
    @POST("GetDynamicFormQuestions")
    Call<ArrayList<DynamicFormQuestionsModelClass>> GetDynamicFormQuestions(@Query("DynamicFormID") int DynamicFormID, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("SaveDynamicFormData")
    Call<String> SaveDynamicFormData(@FieldMap HashMap<String, String> params);

    /**
     * Returns ViewDynamicFormModelClass rows, one for each answered field.
     */
    @POST("GetDynamicFormData")
    Call<ArrayList<ViewDynamicFormModelClass>> GetDynamicFormData(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("DynamicFormID") int DynamicFormID, @Query("apikey") String apikey);

    /**
     * Takes the master class and the student; returns the course packs.
     */
    @POST("GetDesignMateCoursePacks")
    Call<ArrayList<DesignMateCoursePacksModel>> GetDesignMateCoursePacks(@Query("MasterClassID") int MasterClassID, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Takes the master class and a course pack; returns the subjects.
     */
    @POST("GetDesignMateSubjects")
    Call<ArrayList<DesignMateSubjectsModel>> GetDesignMateSubjects(@Query("MasterClassID") int MasterClassID, @Query("CoursepackID") int CoursepackID, @Query("apikey") String apikey);

    /**
     * IsDemo is a boolean and is sent as the text "true" or "false".
     */
    @POST("GetDesignMateTopics")
    Call<ArrayList<DesignMateTopicsModel>> GetDesignMateTopics(@Query("MasterClassID") int MasterClassID, @Query("CoursepackID") int CoursepackID, @Query("DesignMateSubjectID") int DesignMateSubjectID, @Query("DesignmateLicenseID") int DesignmateLicenseID, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("IsDemo") boolean IsDemo, @Query("apikey") String apikey);

    /**
     * Returns OtherExamsDetailsModel rows, the same type that GetStudentTermEvaluations returns.
     */
    @POST("GetStudentOtherExams")
    Call<ArrayList<OtherExamsDetailsModel>> GetStudentOtherExams(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("branchId") int branchId, @Query("apikey") String apikey);

    /**
     * Takes the class, branch, year, student and two type ids; returns the month rows.
     */
    @POST("GetStudentMonthWiseExams")
    Call<ArrayList<ExamMonthWiseDataModelClass>> GetStudentMonthWiseExams(@Query("classId") int classId, @Query("branchId") int branchId, @Query("AcadamicYearId") int AcadamicYearId, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("typeId") int typeId, @Query("examType") int examType, @Query("apikey") String apikey);

    /**
     * Takes the same ten inputs as GetStudentObjectiveExamMarksDetailsByExamType and returns the
     * same reply type.
     */
    @POST("GetStudentSubjectWiseExamMarksDetailsByExamType")
    Call<ArrayList<MonthWiseExamAnalysisModelClass>> GetStudentSubjectWiseExamMarksDetailsByExamType(@Query("classId") int classId, @Query("branchId") int branchId, @Query("AcadamicYearId") int AcadamicYearId, @Query("OrgId") int OrgId, @Query("month") int month, @Query("year") int year, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("typeId") int typeId, @Query("examType") int examType, @Query("apikey") String apikey);

    /**
     * Takes a TermId; the reply type is the same as GetStudentOtherExams.
     */
    @POST("GetStudentTermEvaluations")
    Call<ArrayList<OtherExamsDetailsModel>> GetStudentTermEvaluations(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("TermId") int TermId, @Query("apikey") String apikey);

    /**
     * Takes the student and the exam id; returns the answer file rows.
     */
    @POST("GetSummativeExamAnswerFiles")
    Call<ArrayList<SummativeExamAnswerFilesModel>> GetSummativeExamAnswerFiles(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("OnlineSummativeExaminationID") int OnlineSummativeExaminationID, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map; the reply is parsed into a SavingResponseModel.
     */
    @FormUrlEncoded
    @POST("SendLoginOTP")
    Call<SavingResponseModel> SendLoginOTP(@FieldMap HashMap<String, String> params);

    /**
     * Has the same shape as SendLoginOTP: form fields in, a SavingResponseModel out.
     */
    @FormUrlEncoded
    @POST("VerifyLoginOTP")
    Call<SavingResponseModel> VerifyLoginOTP(@FieldMap HashMap<String, String> params);

    /**
     * Takes String ids like getSiblingAccounts; returns SiblingsModel rows that carry isLinked.
     */
    @POST("getStudentsToLink")
    Call<ArrayList<SiblingsModel>> getStudentsToLink(@Query("studentEnrollmentID") String studentEnrollmentID, @Query("userID") String userID, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("addSibling")
    Call<String> addSibling(@FieldMap HashMap<String, String> params);

    /**
     * Sends form fields from the map; the reply is parsed into a SavingResponseModel.
     */
    @FormUrlEncoded
    @POST("SaveStudentEditDetails")
    Call<SavingResponseModel> SaveStudentEditDetails(@FieldMap HashMap<String, String> params);

    /**
     * Keyed by enrollment id alone; returns transaction rows.
     */
    @POST("GetStudentFeeTransactions")
    Call<ArrayList<FeeTransactionDetailsModelClass>> GetStudentFeeTransactions(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);

    /**
     * Keyed by enrollment id alone; returns FeeTransactionStatusModelClass rows.
     */
    @POST("GetStudentOnlineTransactions")
    Call<ArrayList<FeeTransactionStatusModelClass>> GetStudentOnlineTransactions(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);

    /**
     * Returns a single FeeTransactionStatusModelClass, the same type as the rows of
     * GetStudentOnlineTransactions.
     */
    @POST("UpdateTransactionStatusByPayment")
    Call<FeeTransactionStatusModelClass> UpdateTransactionStatusByPayment(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("opTransactionId") String opTransactionId, @Query("apikey") String apikey);

    /**
     * Takes the student and the year; returns the kits.
     */
    @POST("GetSchoolStoreAcademicYearWiseKits")
    Call<ArrayList<AcademicYearWiseKitsModel>> GetSchoolStoreAcademicYearWiseKits(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("apikey") String apikey);

    /**
     * Returns SchoolStoreItemsCatsModel rows, the same type that GetSchoolStoreKitCategories
     * returns.
     */
    @POST("GetSchoolStoreItemCategories")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreItemCategories(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);

    /**
     * Adds the item group id to GetSchoolStoreItemCategories' input; the reply type is the same.
     */
    @POST("GetSchoolStoreKitCategories")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreKitCategories(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("schoolStoreItemGroupId") int schoolStoreItemGroupId, @Query("apikey") String apikey);

    /**
     * Keyed by enrollment id alone; returns the individual item rows.
     */
    @POST("GetSchoolStoreIndividualItems")
    Call<ArrayList<SchoolStoreIndividualItemsCatsModelClass>> GetSchoolStoreIndividualItems(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);

    /**
     * Takes the student and an item group; returns the kit items.
     */
    @POST("GetSchoolStoreKitItems")
    Call<ArrayList<SchoolStoreItemsCatsModelClass>> GetSchoolStoreKitItems(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("schoolStoreItemGroupId") int schoolStoreItemGroupId, @Query("apikey") String apikey);

    /**
     * Takes the student, an item group and a sub category; returns the vendor rows.
     */
    @POST("GetSchoolStoreKitCategoryVendorItems")
    Call<ArrayList<SchoolStoreKitCatVendorsModelClass>> GetSchoolStoreKitCategoryVendorItems(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("schoolStoreItemGroupId") int schoolStoreItemGroupId, @Query("schoolStoreSubCategoryId") int schoolStoreSubCategoryId, @Query("apikey") String apikey);

    /**
     * Takes the student, the year and a sale id; returns the ordered items.
     */
    @POST("GetSchoolStoreOrderItems")
    Call<ArrayList<SchoolStoreItemsVendorsModelClass>> GetSchoolStoreOrderItems(@Query("studentEnrollmentId") int studentEnrollmentId, @Query("academicYearId") int academicYearId, @Query("schoolStoreSaleId") int schoolStoreSaleId, @Query("apikey") String apikey);

    /**
     * Takes the student and the year; returns the announcement list.
     */
    @POST("GetStudentAnnouncements")
    Call<ArrayList<AnnouncementModelClass>> GetStudentAnnouncements(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("apikey") String apikey);

    /**
     * Returns one AnnouncementDetailModel object for a single announcement id.
     */
    @POST("GetAnnouncementDetails")
    Call<AnnouncementDetailModel> GetAnnouncementDetails(@Query("AnnouncementID") int AnnouncementID, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("apikey") String apikey);

    /**
     * Takes the student and the year; returns AssignmentModelClass rows.
     */
    @POST("GetStudentAssignments")
    Call<ArrayList<AssignmentModelClass>> GetStudentAssignments(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("apikey") String apikey);

    /**
     * Takes the same inputs as GetStudentAssignments, but the rows are read into
     * StudentOnlineAssignmentsModel.
     */
    @POST("GetStudentOnlineAssignments")
    Call<ArrayList<StudentOnlineAssignmentsModel>> GetStudentOnlineAssignments(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("AcademicYearId") int AcademicYearId, @Query("apikey") String apikey);

    /**
     * Takes the student, the year and the organisation; returns the groups.
     */
    @POST("getSchoolConversationGroups")
    Call<ArrayList<GroupsConversationModel>> getSchoolConversationGroups(@Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("academicYearId") int academicYearId, @Query("OrgId") int OrgId, @Query("apikey") String apikey);

    /**
     * Sends form fields from the map and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("SaveSchoolConversationTopic")
    Call<String> SaveSchoolConversationTopic(@FieldMap HashMap<String, String> params);

    /**
     * Takes the topic, the student and the year; returns Commdatum rows.
     */
    @POST("getSchoolConversationComments")
    Call<ArrayList<Commdatum>> getSchoolConversationComments(@Query("SchoolConversationTopicID") int SchoolConversationTopicID, @Query("StudentEnrollmentID") int StudentEnrollmentID, @Query("academicYearId") int academicYearId, @Query("apikey") String apikey);

    /**
     * subjectGUID is sent as text; the reply is read into SyllabusChaptersModelClass rows.
     */
    @POST("GetSubjectChapters")
    Call<ArrayList<SyllabusChaptersModelClass>> GetSubjectChapters(@Query("classId") int classId, @Query("academicYearId") int academicYearId, @Query("subjectGUID") String subjectGUID, @Query("studentEnrollmentId") int studentEnrollmentId, @Query("apikey") String apikey);
}
