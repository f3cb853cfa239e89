/*
 * Builds SOAP 1.1 requests for two web services with ksoap2 and hands the raw response object back
 * to the caller. Each public static method creates a SoapObject named after one remote operation
 * and adds its arguments as typed PropertyInfo entries in a fixed order. It then passes that
 * object to callWebService, with a SOAPAction formed from the namespace plus the same operation
 * name. The examination, learning, fee and branch methods send accesToken and post to the
 * service_url_api resource. The enquiry and pre-admission methods send enquiryAccessToken, most of
 * them also send a fixed OrganisationID of 8, and they post to the enquiry_service_url resource. A
 * failed remote call or a SOAP fault yields null rather than an exception, so every caller has to
 * check the result for null.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalbenia.bharathi.R;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds no per-call state beyond its static fields. Each method builds its own request, envelope
 * and transport, so calls do not share objects with one another.
 */
public class SoapObjectProvider {
    /**
     * Sent as the apikey property by the student, examination, fee and branch methods. It is
     * public and not final, so any code can reassign it, and every request built after that picks
     * up the new value.
     */
    public static String accesToken = "YOUR_API_KEY";
    /**
     * Sent as apikey by the enquiry and pre-admission methods only. Those methods also post to the
     * enquiry_service_url resource instead of service_url_api.
     */
    static String enquiryAccessToken = "YOUR_ENQUIRY_API_KEY";

    /**
     * Used as the namespace of every request object and every parameter, and as the prefix of each
     * SOAPAction, so Get_BranchSettings is called with the action namespace +
     * "Get_BranchSettings". Changing this one field changes all three at once, so it has to stay
     * in step with the operations the server exposes.
     */
    static String namespace = "http://tempuri.org/";
    private static String TAG = "SoapObjectProvider";


    /**
     * Requests the online examinations for one enrollment and academic year. The properties are
     * written in the order they are added: StudentEnrollmentID, AcademicYearID, then apikey.
     * Returns the response body, or null on failure or a SOAP fault.
     */
    public static SoapObject GetStudentOnlineExaminations(Context context, int studentEnrollmentID, int academicYearID) {
        SoapObject request = new SoapObject(namespace, "GET_StudentOnlineExaminations");

        // Each parameter repeats the same steps: new PropertyInfo, the shared namespace, the name,
        // the value and the type. Integer.class makes ksoap2 serialise the int as an integer
        // rather than as a string.
        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("StudentEnrollmentID");
        pInfo.setValue(studentEnrollmentID);
        pInfo.setType(Integer.class);
        request.addProperty(pInfo);

        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("AcademicYearID");
        pInfo1.setValue(academicYearID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        // In the student and fee methods apikey is always the last property. The enquiry methods
        // put it first instead, so copy the layout from the matching group when adding a call.
        pInfo2.setValue(accesToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        // The stored school URL is read but the bundled service URL is used
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            // The SOAPAction string and the name given to the request object must name the same
            // operation, so rename both together. callWebService already catches its own
            // exceptions, so this catch mainly covers a failed resource lookup.
            soapObject = SoapObjectProvider.callWebService(namespace + "GET_StudentOnlineExaminations", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Fetches the questions of one examination for a user and an enrollment. It sends UserID,
     * StudentEnrollmentID, OnlineExaminationID and apikey, in that order, to the _New operation.
     */
    public static SoapObject GetStudentOnlineExaminationsQuestions(Context context, int userId, int studentEnrollmentID, int onlineExaminationId) {
        SoapObject request = new SoapObject(namespace, "GET_StudentOnlineExaminations_Questions_New");
        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("UserID");
        pInfo.setValue(userId);
        pInfo.setType(Integer.class);
        request.addProperty(pInfo);
        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("StudentEnrollmentID");
        pInfo1.setValue(studentEnrollmentID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);
        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("OnlineExaminationID");
        pInfo2.setValue(onlineExaminationId);
        pInfo2.setType(Integer.class);
        request.addProperty(pInfo2);
        PropertyInfo pInfo3 = new PropertyInfo();
        pInfo3.namespace = namespace;
        pInfo3.setName("apikey");
        pInfo3.setValue(accesToken);
        pInfo3.setType(String.class);
        request.addProperty(pInfo3);
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "GET_StudentOnlineExaminations_Questions_New", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Uploads a student's answers for one examination. AnswersJSON is sent unchanged as a string
     * property, so the caller must build it in the form the server parses. IsFinished goes out as
     * a plain int, and no value is checked here.
     */
    public static SoapObject SaveOnlineExaminationAnswers(Context context, int userId, String AnswersJSON, int OnlineExaminationID, int StudentEnrollmentID, int IsFinished) {

        SoapObject request = new SoapObject(namespace, "Save_OnlineExaminationAnswers_New");

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("UserID");
        pInfo.setValue(userId);
        pInfo.setType(Integer.class);
        request.addProperty(pInfo);

        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        // The property name is lower-case answersjson, unlike the capitalised names around it. The
        // name is matched by the server, so keep it exactly as written.
        pInfo1.setName("answersjson");
        pInfo1.setValue(AnswersJSON);
        pInfo1.setType(String.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("OnlineExaminationID");
        pInfo2.setValue(OnlineExaminationID);
        pInfo2.setType(Integer.class);
        request.addProperty(pInfo2);

        PropertyInfo pInfo3 = new PropertyInfo();
        pInfo3.namespace = namespace;
        pInfo3.setName("StudentEnrollmentID");
        pInfo3.setValue(StudentEnrollmentID);
        pInfo3.setType(Integer.class);
        request.addProperty(pInfo3);

        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("IsFinished");
        pInfo4.setValue(IsFinished);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        PropertyInfo pInfo5 = new PropertyInfo();
        pInfo5.namespace = namespace;
        pInfo5.setName("apikey");
        pInfo5.setValue(accesToken);
        pInfo5.setType(String.class);
        request.addProperty(pInfo5);


        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "Save_OnlineExaminationAnswers_New", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Reads back the stored answers for one enrollment and examination. StudentEnrollmentID is
     * sent before OnlineExaminationID, and apikey comes last.
     */
    public static SoapObject GetStudentOnlineExaminationsAnswers(Context context, int StudentEnrollmentID, int OnlineExaminationID) {
        SoapObject request = new SoapObject(namespace, "GET_StudentOnlineExaminations_Answers");

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("StudentEnrollmentID");
        pInfo.setValue(StudentEnrollmentID);
        pInfo.setType(Integer.class);
        request.addProperty(pInfo);

        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("OnlineExaminationID");
        pInfo1.setValue(OnlineExaminationID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(accesToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "GET_StudentOnlineExaminations_Answers", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Fetches the syllabus of a single examination. Only OnlineExaminationID and apikey are sent,
     * and no student or user identifier goes with the request.
     */
    public static SoapObject GetOnlineExaminationSyllabus(Context context, int OnlineExaminationID) {
        SoapObject request = new SoapObject(namespace, "GET_OnlineExaminationSyllabus");


        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("OnlineExaminationID");
        pInfo1.setValue(OnlineExaminationID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(accesToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "GET_OnlineExaminationSyllabus", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Calls GetStudentDetails_Learning with the enrollment, the academic year and apikey. It
     * follows the same pattern as the examination calls, and the endpoint is taken from the string
     * resource.
     */
    public static SoapObject GetStudentDetailsLearning(Context context, int StudentEnrollmentID, int AcademicYearID) {
        SoapObject request = new SoapObject(namespace, "GetStudentDetails_Learning");
        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("StudentEnrollmentID");
        pInfo1.setValue(StudentEnrollmentID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);
        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("AcademicYearID");
        pInfo2.setValue(AcademicYearID);
        pInfo2.setType(Integer.class);
        request.addProperty(pInfo2);
        PropertyInfo pInfo3 = new PropertyInfo();
        pInfo3.namespace = namespace;
        pInfo3.setName("apikey");
        pInfo3.setValue(accesToken);
        pInfo3.setType(String.class);
        request.addProperty(pInfo3);
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "GetStudentDetails_Learning", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }
    /**
     * Requests fee details for one student, filtered by class and fee account. The properties go
     * StudentEnrollmentID, AcademicYearID, ClassID, FeeAccountID, then apikey.
     */
    public static SoapObject GetFeeDueDetailsNew(Context context, int StudentEnrollmentID, int AcademicYearID,int classId,int feeAccountID) {
        SoapObject request = new SoapObject(namespace, "Get_StudentFee_FeeAccountwise_New");
        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("StudentEnrollmentID");
        pInfo1.setValue(StudentEnrollmentID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("AcademicYearID");
        pInfo2.setValue(AcademicYearID);
        pInfo2.setType(Integer.class);
        request.addProperty(pInfo2);

        // ClassID sits between AcademicYearID and FeeAccountID. The variable name breaks the
        // pInfoN numbering, but only the order of the addProperty calls decides the order of the
        // elements.
        PropertyInfo pInfoClass = new PropertyInfo();
        pInfoClass.namespace = namespace;
        pInfoClass.setName("ClassID");
        pInfoClass.setValue(classId);
        pInfoClass.setType(Integer.class);
        request.addProperty(pInfoClass);

        PropertyInfo pInfo3 = new PropertyInfo();
        pInfo3.namespace = namespace;
        pInfo3.setName("FeeAccountID");
        pInfo3.setValue(feeAccountID);
        pInfo3.setType(Integer.class);
        request.addProperty(pInfo3);
        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("apikey");
        pInfo4.setValue(accesToken);
        pInfo4.setType(String.class);
        request.addProperty(pInfo4);

        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "Get_StudentFee_FeeAccountwise_New", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Fetches the settings of one branch with BranchID and apikey. The caller gets the raw
     * SoapObject and has to read its properties itself.
     */
    public static SoapObject GetBranchSettings(Context context, int BranchID) {
        SoapObject request = new SoapObject(namespace, "Get_BranchSettings");
        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("BranchID");
        pInfo1.setValue(BranchID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);
        PropertyInfo pInfo3 = new PropertyInfo();
        pInfo3.namespace = namespace;
        pInfo3.setName("apikey");
        pInfo3.setValue(accesToken);
        pInfo3.setType(String.class);
        request.addProperty(pInfo3);
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String urls = pref.getString("schoolApiUrlKey", context.getResources().getString(R.string.service_url_api));
        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "Get_BranchSettings", request, context.getResources().getString(R.string.service_url_api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }


    /**
     * Looks up enquiry registrations by mobile number. This call and the ones after it read no
     * shared preferences, and they put apikey first. The number is sent as a string, so leading
     * zeros or a plus sign reach the server unchanged.
     */
    public static SoapObject getEnquiryRegistrations(Context context,String mobileNo)
    {
        SoapObject request = new SoapObject(namespace, "Get_EnquiryRegistrationByMobile");

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("MobileNo");
        pInfo.setValue(mobileNo);
        pInfo.setType(String.class);
        request.addProperty(pInfo);

        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        // OrganisationID is the literal 8 here and in most other enquiry calls. No shared constant
        // holds it, so changing it means editing each method that sends it.
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        SoapObject soapObject =null;
        try {
            // The enquiry_service_url resource is separate from service_url_api, so the two groups
            // of calls can point at different servers.
            soapObject= SoapObjectProvider.callWebService(namespace+"Get_EnquiryRegistrationByMobile", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }


    /**
     * Registers an enquiry with a name, a mobile number and three device fields. Every string is
     * passed to ksoap2 exactly as given, including null.
     */
    public static SoapObject saveEnquiryRegistrations(Context context, String name,  String mobileNO,String deviceType,String deviceID,String deviceToken)
    {
        SoapObject request = new SoapObject(namespace, "Save_EnquiryRegistrations");


        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("Name");
        pInfo1.setValue(name);
        pInfo1.setType(String.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("MobileNo");
        pInfo.setValue(mobileNO);
        pInfo.setType(String.class);
        request.addProperty(pInfo);

        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        // device_type, device_id and device_token use snake_case names, unlike the other
        // parameters. The server matches these names, so they must keep this spelling.
        PropertyInfo pInfo5 = new PropertyInfo();
        pInfo5.namespace = namespace;
        pInfo5.setName("device_type");
        pInfo5.setValue(deviceType);
        pInfo5.setType(String.class);
        request.addProperty(pInfo5);

        PropertyInfo pInfo6 = new PropertyInfo();
        pInfo6.namespace = namespace;
        pInfo6.setName("device_id");
        pInfo6.setValue(deviceID);
        pInfo6.setType(String.class);
        request.addProperty(pInfo6);

        PropertyInfo pInfo7 = new PropertyInfo();
        pInfo7.namespace = namespace;
        pInfo7.setName("device_token");
        pInfo7.setValue(deviceToken);
        pInfo7.setType(String.class);
        request.addProperty(pInfo7);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"Save_EnquiryRegistrations", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }


    /**
     * Builds the same three properties, in the same order, as getEnquiryRegistrations, but calls
     * GetEnquiryDetails_App.
     */
    public static SoapObject getEnquiryDetails(Context context, String mobileNO)
    {
        SoapObject request = new SoapObject(namespace, "GetEnquiryDetails_App");


        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("MobileNo");
        pInfo.setValue(mobileNO);
        pInfo.setType(String.class);
        request.addProperty(pInfo);


        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"GetEnquiryDetails_App", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Asks the enquiry service to send the OTP again for a mobile number. The response is returned
     * without checking whether it reports success, so the caller has to inspect it.
     */
    public static SoapObject resendOTP(Context context, String mobileNO)
    {
        SoapObject request = new SoapObject(namespace, "Get_ResendOTP_EnquiryRegistration");


        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("MobileNo");
        pInfo.setValue(mobileNO);
        pInfo.setType(String.class);
        request.addProperty(pInfo);


        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"Get_ResendOTP_EnquiryRegistration", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }
    /**
     * Sends the apikey, MobileNo and OrganisationID triple to UpdateMobileValidateStatus. Which
     * status the server records is decided by the server, not by this method.
     */
    public static SoapObject updateMobileValidateStatus(Context context, String mobileNO)
    {
        SoapObject request = new SoapObject(namespace, "UpdateMobileValidateStatus");


        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("MobileNo");
        pInfo.setValue(mobileNO);
        pInfo.setType(String.class);
        request.addProperty(pInfo);


        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"UpdateMobileValidateStatus", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Gets the pre-admission announcements for a mobile number. Type is passed through as a free
     * string between MobileNo and OrganisationID, with no check on its value.
     */
    public static SoapObject getEnquiryAnnouncements(Context context, String mobileNo,String type)
    {
        SoapObject request = new SoapObject(namespace, "Get_PreAdmissionAnnouncements");

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("MobileNo");
        pInfo.setValue(mobileNo);
        pInfo.setType(String.class);
        request.addProperty(pInfo);

        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("Type");
        pInfo1.setValue(type);
        pInfo1.setType(String.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"Get_PreAdmissionAnnouncements", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Fetches the files of one announcement by its id. Unlike most enquiry calls it sends no
     * OrganisationID, only apikey and PreAdmissionAnnouncementID.
     */
    public static SoapObject getEnquiryAnnouncementsFilesById(Context context, int preAdmissionID)
    {
        SoapObject request = new SoapObject(namespace, "Get_PreAdmissionAnnouncementFilesByID");



        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);



        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("PreAdmissionAnnouncementID");
        pInfo.setValue(preAdmissionID);
        pInfo.setType(Integer.class);
        request.addProperty(pInfo);


        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"Get_PreAdmissionAnnouncementFilesByID", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Starts an online payment for an application. The properties go apikey, the fixed
     * OrganisationID, BranchID, AcademicYearID, ClassID, QueryID, IsAppln, ApplicationFormID, and
     * Amount last.
     */
    public static SoapObject PayOnline(Context context, int branchID, int academicYearID,int classID,String amount,int queryID,int isAppln,int applnFormID)
    {
        SoapObject request = new SoapObject(namespace, "PayOnline_Appln");



        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);



        PropertyInfo pInfo = new PropertyInfo();
        pInfo.namespace = namespace;
        pInfo.setName("OrganisationID");
        pInfo.setValue(8);
        pInfo.setType(Integer.class);
        request.addProperty(pInfo);

        PropertyInfo pInfo1 = new PropertyInfo();
        pInfo1.namespace = namespace;
        pInfo1.setName("BranchID");
        pInfo1.setValue(branchID);
        pInfo1.setType(Integer.class);
        request.addProperty(pInfo1);

        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("AcademicYearID");
        pInfo4.setValue(academicYearID);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        PropertyInfo pInfo5 = new PropertyInfo();
        pInfo5.namespace = namespace;
        pInfo5.setName("ClassID");
        pInfo5.setValue(classID);
        pInfo5.setType(Integer.class);
        request.addProperty(pInfo5);

        PropertyInfo pInfo6 = new PropertyInfo();
        pInfo6.namespace = namespace;
        pInfo6.setName("QueryID");
        pInfo6.setValue(queryID);
        pInfo6.setType(Integer.class);
        request.addProperty(pInfo6);

        PropertyInfo pInfo7 = new PropertyInfo();
        pInfo7.namespace = namespace;
        pInfo7.setName("IsAppln");
        pInfo7.setValue(isAppln);
        pInfo7.setType(Integer.class);
        request.addProperty(pInfo7);

        PropertyInfo pInfo8 = new PropertyInfo();
        pInfo8.namespace = namespace;
        pInfo8.setName("ApplicationFormID");
        pInfo8.setValue(applnFormID);
        pInfo8.setType(Integer.class);
        request.addProperty(pInfo8);

        PropertyInfo pInfo9 = new PropertyInfo();
        pInfo9.namespace = namespace;
        // Amount is sent as the caller's string, so a value such as "1500.00" reaches the server
        // exactly as typed, with no parsing, rounding or currency check here.
        pInfo9.setName("Amount");
        pInfo9.setValue(amount);
        pInfo9.setType(String.class);
        request.addProperty(pInfo9);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"PayOnline_Appln", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Fetches the master data for the enquiry form. It sends only apikey and OrganisationID, so
     * the request it builds is the same on every call.
     */
    public static SoapObject getEnquiryMasters(Context context)
    {
        SoapObject request = new SoapObject(namespace, "GetMastersForEnquiry_New");



        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);



        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"GetMastersForEnquiry_New", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }

    /**
     * Lists the classes of one branch for the enquiry form. OrganisationID is sent before
     * BranchID.
     */
    public static SoapObject getBranchClassesForEnquiry(Context context,int branchID)
    {
        SoapObject request = new SoapObject(namespace, "GetBranchClassesForEnquiry");

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);



        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.namespace = namespace;
        pInfo4.setName("OrganisationID");
        pInfo4.setValue(8);
        pInfo4.setType(Integer.class);
        request.addProperty(pInfo4);

        PropertyInfo pInfo5 = new PropertyInfo();
        pInfo5.namespace = namespace;
        pInfo5.setName("BranchID");
        pInfo5.setValue(branchID);
        pInfo5.setType(Integer.class);
        request.addProperty(pInfo5);

        SoapObject soapObject =null;
        try {
            soapObject= SoapObjectProvider.callWebService(namespace+"GetBranchClassesForEnquiry", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }
    /**
     * Saves a parent enquiry by turning the whole JSONObject into text with toString and sending
     * it as JsonStr. It sends no OrganisationID. A null jsonObject throws NullPointerException
     * before the try block, so that error reaches the caller instead of producing null.
     */
    public static SoapObject saveEnquiryDetails(Context context, JSONObject jsonObject)
    {
        SoapObject request = new SoapObject(namespace, "SaveEnquiry_Parent");
        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.namespace = namespace;
        pInfo2.setName("apikey");
        pInfo2.setValue(enquiryAccessToken);
        pInfo2.setType(String.class);
        request.addProperty(pInfo2);
        PropertyInfo pInfo3 = new PropertyInfo();
        pInfo3.namespace = namespace;
        pInfo3.setName("JsonStr");
        pInfo3.setValue(jsonObject.toString());
        pInfo3.setType(String.class);
        request.addProperty(pInfo3);

        Log.e("TAG", "SaveEnquiry_Parent Request========="+jsonObject.toString());

        SoapObject soapObject = null;
        try {
            soapObject = SoapObjectProvider.callWebService(namespace + "SaveEnquiry_Parent", request, context.getResources().getString(R.string.enquiry_service_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soapObject;
    }
    // Returns null when the call fails or the service answers with a SOAP fault
    private static SoapObject callWebService(String soapAction, SoapObject bodyOut,String url) {
        // bodyIn stays null unless a response arrives that is not a fault. Because of this, both
        // the fault branch and the catch return null.
        SoapObject bodyIn = null;
        try {
            // Uses a SOAP 1.1 envelope, which carries the SOAPAction that HttpTransportSE.call
            // passes as the HTTP header.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(bodyOut);
            // dotNet switches ksoap2 to the serialisation style that .NET-based SOAP services
            // expect. That matches the namespace and operation names these requests use.
            envelope.dotNet = true;
            envelope.bodyOut = bodyOut;
            envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
            // The timeout is 1 * 60 * 1000 * 2 = 120000 milliseconds, which is two minutes. A
            // server slower than that raises an exception, and the catch below turns it into null.
            HttpTransportSE ht = new HttpTransportSE(url,
                    1 * 60 * 1000 * 2);
            // debug keeps the raw request and response text on the transport. The transport is
            // local to this call, so that text is gone once the method returns.
            ht.debug = true;
            // Blocks until the response arrives or the timeout passes. On the Android main thread
            // this throws NetworkOnMainThreadException, which is caught below, so callers must run
            // these methods off that thread to get a result.
            ht.call(soapAction, envelope);
            // A SOAP fault is not raised as an exception here. This branch leaves bodyIn null, so
            // a server-side error looks the same to callers as a network failure.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
            } else {
                // The cast expects a structured response. If bodyIn holds anything else, the
                // ClassCastException is caught and null is returned; a null body simply comes back
                // as null.
                bodyIn = (SoapObject) envelope.bodyIn;
            }
            return bodyIn;
        } catch (Exception e) {
            // Covers IO, XML parsing and timeout failures. Nothing after the assignment can throw,
            // so bodyIn is always still null when this catch runs, and any failure yields null.
            e.printStackTrace();
            return bodyIn;
        }
    }

}
