/*
 * Holds one student's profile as it arrives in the GetStudentProfile and getSiblingAccounts lists.
 * Gson fills each field from its SerializedName key in one pass, including the nested
 * LearningHours and AssignmentCounts objects. Every getter returns its field unchanged, with no
 * parsing or checks, so callers must deal with null strings and with defaults of 0 and false. Most
 * ids are held as text, while the ApiInterface calls that use them mostly take int.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student (or sibling) profile, as sent by GetStudentProfile and getSiblingAccounts.
 * Utility.loadStudentData copies most of it to the preferences; ids are text there, and are parsed
 * with Integer.parseInt by the screens that read them.
 */
public class StudentInfoModel {
    /**
     * Held as text here, while GetStudentProfile and LogoutStudent take an int userId.
     * Integer.parseInt throws NumberFormatException on null or on non-digit text such as "12a".
     */
    @SerializedName("UserID")
    @Expose
    private String userID;
    /**
     * Can be passed as text to getSiblingAccounts and getStudentsToLink, which take a String id,
     * but must be parsed for the many calls that take an int StudentEnrollmentID.
     */
    @SerializedName("StudentEnrollmentId")
    @Expose
    private String studentEnrollmentId;
    /**
     * Gson stores a JSON number in a String field as its literal text. An id sent as 15 arrives as
     * "15", but one sent as 15.0 arrives as "15.0", which parseInt rejects.
     */
    @SerializedName("AcademicYearID")
    @Expose
    private String academicYearID;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    /**
     * ClassID is text here, while calls such as GetClassSubjects and getStudentAllSubjects take
     * the class id as an int.
     */
    @SerializedName("ClassID")
    @Expose
    private String classID;
    /**
     * Timetable, getConsolidatedAttendanceReport and GetClassTeacherAndSubjectTeachers take this
     * id as an int; the last of these sends it under the query name Sectionid.
     */
    @SerializedName("BranchSectionID")
    @Expose
    private String branchSectionID;
    @SerializedName("BranchID")
    @Expose
    private String branchID;
    /**
     * This is the only id held as an int. Gson also accepts a quoted number here, such as "3", and
     * leaves 0 when the key is missing.
     */
    @SerializedName("LocationID")
    @Expose
    private int locationID;
    /**
     * Text here, while calls take it as an int under names such as orgId, OrganizationId or
     * organisationId; the query name changes from call to call.
     */
    @SerializedName("OrganisationID")
    @Expose
    private String organisationID;
    /**
     * GetMenuList, GetFavouriteMenuList and GetChangePasswordSettings take this value as an int
     * userTypeId.
     */
    @SerializedName("UserTypeID")
    @Expose
    private String userTypeID;
    /**
     * GetSchoolStoreCartItems takes this GUID as a String, so it can be passed without conversion.
     */
    @SerializedName("StudentGUID")
    @Expose
    private String studentGUID;
    @SerializedName("BranchGUID")
    @Expose
    private String branchGUID;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Section")
    @Expose
    private String section;
    /**
     * A separate text code, not the same value as the StudentEnrollmentId that the calls take.
     */
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("StudentReferencesCode")
    @Expose
    private String studentReferencesCode;
    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("BranchAddress")
    @Expose
    private String branchAddress;
    @SerializedName("OrganisationName")
    @Expose
    private String organisationName;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("FatherName")
    @Expose
    private String fatherName;
    @SerializedName("MotherName")
    @Expose
    private String motherName;
    @SerializedName("FatherPhone")
    @Expose
    private String fatherPhone;
    @SerializedName("MotherPhone")
    @Expose
    private String motherPhone;
    @SerializedName("FatherEmailID")
    @Expose
    private String fatherEmailID;
    @SerializedName("MotherEmailID")
    @Expose
    private String motherEmailID;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("PocEmail")
    @Expose
    private String pocEmail;
    @SerializedName("PocMobile")
    @Expose
    private String pocMobile;
    @SerializedName("AadhaarNumber")
    @Expose
    private String aadhaarNumber;
    /**
     * Kept as text in the server's format; nothing here parses or checks it.
     */
    @SerializedName("DateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("ClassGroupName")
    @Expose
    private String classGroupName;
    @SerializedName("BloodGroup")
    @Expose
    private String bloodGroup;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("RollNo")
    @Expose
    private String rollNo;
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;
    @SerializedName("ReservationType")
    @Expose
    private String reservationType;
    @SerializedName("BoardName")
    @Expose
    private String boardName;
    @SerializedName("Transport")
    @Expose
    private String transport;
    /**
     * The class teacher details arrive as one text value, not as a structured object.
     */
    @SerializedName("ClassTeacherDetails")
    @Expose
    private String classTeacherDetails;
    @SerializedName("CurrentNearestLocation")
    @Expose
    private String currentNearestLocation;
    /**
     * Latitude and longitude are text. Using them as numbers needs Double.parseDouble, which
     * throws on null or non-numeric text.
     */
    @SerializedName("CurrentLatitude")
    @Expose
    private String currentLatitude;
    @SerializedName("CurrentLongitude")
    @Expose
    private String currentLongitude;
    /**
     * The social links are returned as sent. Nothing here checks that they are URLs, and each one
     * is null when its key is absent.
     */
    @SerializedName("FacebookURL")
    @Expose
    private String facebookURL;
    @SerializedName("LinkedInURL")
    @Expose
    private String linkedInURL;
    @SerializedName("InstagramURL")
    @Expose
    private String instagramURL;
    @SerializedName("TumblrUrl")
    @Expose
    private String tumblrUrl;
    @SerializedName("TwitterURL")
    @Expose
    private String twitterURL;
    @SerializedName("YouTubeURL")
    @Expose
    private String youTubeURL;
    /**
     * With a Message: 1 lets the parent go on after the message, other values stop there.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    /**
     * Null, empty or "null" when the student can be opened straight away.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * A missing FeeDue key reads as false, the same as an explicit false.
     */
    @SerializedName("FeeDue")
    @Expose
    private boolean feeDue;
    /**
     * Null when LearningHours is absent or is JSON null, so callers must check it before reading
     * its members.
     */
    @SerializedName("LearningHours")
    @Expose
    private LearningHoursModel learningHours;
    /**
     * Follows the same null rule as LearningHours.
     */
    @SerializedName("AssignmentCounts")
    @Expose
    private AssignmentCountsModel assignmentCounts;

    public String getUserID() {
        return userID;
    }

    public String getStudentEnrollmentId() {
        return studentEnrollmentId;
    }

    public String getAcademicYearID() {
        return academicYearID;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getClassID() {
        return classID;
    }

    public String getBranchSectionID() {
        return branchSectionID;
    }

    public String getBranchID() {
        return branchID;
    }

    public int getLocationID() {
        return locationID;
    }

    public String getOrganisationID() {
        return organisationID;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public String getStudentGUID() {
        return studentGUID;
    }

    public String getBranchGUID() {
        return branchGUID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getStudentEnrollmentCode() {
        return studentEnrollmentCode;
    }

    public String getStudentReferencesCode() {
        return studentReferencesCode;
    }

    public String getPhotoUpload() {
        return photoUpload;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getAddress() {
        return address;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public String getFatherEmailID() {
        return fatherEmailID;
    }

    public String getMotherEmailID() {
        return motherEmailID;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPocEmail() {
        return pocEmail;
    }

    public String getPocMobile() {
        return pocMobile;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getClassGroupName() {
        return classGroupName;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getGender() {
        return gender;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public String getReservationType() {
        return reservationType;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getTransport() {
        return transport;
    }

    public String getClassTeacherDetails() {
        return classTeacherDetails;
    }

    public String getCurrentNearestLocation() {
        return currentNearestLocation;
    }

    public String getCurrentLatitude() {
        return currentLatitude;
    }

    public String getCurrentLongitude() {
        return currentLongitude;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public String getLinkedInURL() {
        return linkedInURL;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public String getTumblrUrl() {
        return tumblrUrl;
    }

    public String getTwitterURL() {
        return twitterURL;
    }

    public String getYouTubeURL() {
        return youTubeURL;
    }

    /**
     * A missing Status reads as 0, which the rule on the field treats like any value other than 1.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Named getFeeDue rather than isFeeDue. Gson reads the field directly, so the getter name does
     * not affect parsing.
     */
    public boolean getFeeDue() {
        return feeDue;
    }

    public LearningHoursModel getLearningHours() {
        return learningHours;
    }

    public AssignmentCountsModel getAssignmentCounts() {
        return assignmentCounts;
    }
}
