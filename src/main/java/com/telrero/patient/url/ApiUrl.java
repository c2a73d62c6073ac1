/*
 * Declares the HTTP contract between this client and its backend as a Retrofit interface: each
 * method binds one POST path and names the type the converter builds from the response body.
 * Retrofit generates the implementation at runtime, so callers obtain it from a Retrofit instance
 * configured with a base URL, a body converter and, for the one Observable method, an RxJava call
 * adapter. Most methods send a caller-built RequestBody and return a Call the caller runs. The
 * multipart ones send file parts, text parts, a query value or an Authorization header instead.
 * Some paths are declared twice to read one reply into two bean types.
 */
package com.telrero.patient.url;

import com.telrero.patient.MainMesBean;
import com.telrero.patient.adapter.MonitoringBean;
import com.telrero.patient.bean.AddDrugOtherBean;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.Bean;
import com.telrero.patient.bean.BindPatientByPhoneBean;
import com.telrero.patient.bean.CarouselBean;
import com.telrero.patient.bean.CheckAddPatientBean;
import com.telrero.patient.bean.CheckBean;
import com.telrero.patient.bean.CheckNewBean;
import com.telrero.patient.bean.ContractDoctorBean;
import com.telrero.patient.bean.CreateOrderNoBean;
import com.telrero.patient.bean.DefultMemberBean;
import com.telrero.patient.bean.DrugUnitBean;
import com.telrero.patient.bean.FamilyBean;
import com.telrero.patient.bean.GeIncomeDetailedBean;
import com.telrero.patient.bean.GetDrugInfoByNameBean;
import com.telrero.patient.bean.GetEditMonitorBean;
import com.telrero.patient.bean.GetHomeMonitoringBean;
import com.telrero.patient.bean.GetOrderInfoStatusByOrderNoBean;
import com.telrero.patient.bean.GetPayPrepayIdBean;
import com.telrero.patient.bean.GetPrepaymentInfoBean;
import com.telrero.patient.bean.GetUsageDrugTipByIdAndTypeBean;
import com.telrero.patient.bean.GetUsageDrugTipsBean;
import com.telrero.patient.bean.GetUseGuideBean;
import com.telrero.patient.bean.HealthFourBean;
import com.telrero.patient.bean.HealthOneBean;
import com.telrero.patient.bean.HistoryPicturesBean;
import com.telrero.patient.bean.HomeQuestionBean;
import com.telrero.patient.bean.HomeThreeData;
import com.telrero.patient.bean.HomeTwoData;
import com.telrero.patient.bean.HospitalByDomainBean;
import com.telrero.patient.bean.HospitalList;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.bean.InspectionBean;
import com.telrero.patient.bean.IsExpertConsultBean;
import com.telrero.patient.bean.KeyLoginPhone;
import com.telrero.patient.bean.KnowBottomBean;
import com.telrero.patient.bean.KnowJBBean;
import com.telrero.patient.bean.MedicineClinicBean;
import com.telrero.patient.bean.MedicineClinicIsEdit;
import com.telrero.patient.bean.MedicineClinicIsEditNew;
import com.telrero.patient.bean.MedicineConsultingBean;
import com.telrero.patient.bean.MedicineKnowDrugData;
import com.telrero.patient.bean.MedicineKnowOneBean;
import com.telrero.patient.bean.MedicineKnowTwoBean;
import com.telrero.patient.bean.MedicineManageBean;
import com.telrero.patient.bean.MedicineSuggestedBean;
import com.telrero.patient.bean.MedicineTeacherList;
import com.telrero.patient.bean.MedicineThreeData;
import com.telrero.patient.bean.MedicineTwoData;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.bean.MyMedicationBean;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.bean.PatientBaseInfoBean;
import com.telrero.patient.bean.QuerExperUserInfoBean;
import com.telrero.patient.bean.QueryExpertConsultRecordBean;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.bean.RegisterGetData;
import com.telrero.patient.bean.SaveExpertConsultRecordBean;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.bean.SelfImageBean;
import com.telrero.patient.bean.SettingMedicationBean;
import com.telrero.patient.bean.SignResultBean;
import com.telrero.patient.bean.SpecNameBean;
import com.telrero.patient.bean.TgCheckData;
import com.telrero.patient.bean.UseTimePrefix;
import com.telrero.patient.bean.UseTimeSuffix;
import com.telrero.patient.bean.User;
import com.telrero.patient.bean.UserBean;
import com.telrero.patient.fup.bean.back.FupCommitInfoBean;
import com.telrero.patient.fup.bean.back.FupLbReturnBean;
import com.telrero.patient.fup.bean.back.HistoryHyMainBean;
import com.telrero.patient.fup.bean.back.HistoryQuestionBean;
import com.telrero.patient.fup.bean.back.TreatGoalBean;
import com.telrero.patient.push.bean.ChatMessageBean;
import com.telrero.patient.push.bean.SendChatMsgBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiUrl {

    //获取验证码
    @POST("/getVerCode")
    Observable<Bean> getVerCode(@Body Map<String, Object> code);

    //未登录-获取验证码
    @POST("/getVerCode")
    Call<BaseBean> getVerCodeNew(@Body RequestBody body);

    //注册
    @POST("/register/register")
    Call<RegisterBean> toRegister(@Body RequestBody body);

    //登录
    @POST("/patientLogin")
    Call<RegisterBean> toLogin(@Body RequestBody body);

    //patientSkipWriteInfo
    //注册时跳过填写信息
    @POST("/register/patientSkipWriteInfo")
    Call<BaseBean> patientSkipWriteInfo(@Body RequestBody body);

    //获取注册页面信息
    @POST("/register/getRegisterData")
    Call<RegisterGetData> getRegisterData(@Body RequestBody body);

    //新增患者信息
    @POST("/patient/setSelfInfo")
    Call<BaseBean> setSelfInfo(@Body RequestBody body);

    //获取患者信息
    @POST("/patient/getSelfInfo")
    Call<User> getSelfInfo(@Body RequestBody body);

    //上传个人头像
    @Multipart
    @POST("/patient/setSelfPhoto")
    Call<SelfImageBean> setSelfPhoto(@Part MultipartBody.Part file, @Query("patientId") String patientId);

    //查询患者所有家庭成员信息
    @POST("/family/getFamilyList")
    Call<FamilyBean> getFamilyList(@Body RequestBody body);

    //获取上方活动
    @POST("/dictCarousel/list")
    Call<CarouselBean> list(@Body RequestBody body);

    //获取所有医院信息
    @POST("/hospitalInfo/getHospitalList")
    Call<HospitalList> getHospitalList(@Body RequestBody body);

    //根据二维码中域名获取医院信息
    @POST("/unLogin/getHospitalByDomain")
    Call<HospitalByDomainBean> getHospitalByDomain(@Body RequestBody body);

    //绑定我的医院
    @POST("patient/updateHospitalByPatient")
    Call<BaseBean> updateHospitalByPatient(@Body RequestBody body);

    //新增成员
    @POST("/family/addFamilyMember")
    Call<BaseBean> addFamilyMember(@Body RequestBody body);

    //删除成员
    @POST("/family/deleteFamilyMember")
    Call<RegisterBean> deleteFamilyMember(@Body RequestBody body);

    //设置默认就诊人
    @POST("/family/setDefaultMember")
    Call<DefultMemberBean> setDefaultMember(@Body RequestBody body);

    //查询可以添加的家庭成员（除绑定的）
    @POST("/family/queryUnBindPatientByPhone")
    Call<CheckAddPatientBean> queryUnBindPatientByPhone(@Body RequestBody body);

    //绑定家庭成员信息
    @POST("/family/bindPatientByPhone")
    Call<BindPatientByPhoneBean> bindPatientByPhone(@Body RequestBody body);

    //版本更新
    @POST("/version/checkPatientVersion")
    Call<CheckNewBean> checkPatientVersion(@Body RequestBody body);

    //意见反馈
    @POST("/suggestionFeedback/saveFeedback")
    Call<BaseBean> saveFeedback(@Body RequestBody body);

    //获取用药提醒列表
    @POST("/drug/getTodayMedicationList")
    Call<MyMedicationBean> getTodayMedicationList(@Body RequestBody body);


    //获取取消提醒列表
    @POST("/drug/getTodMedRemindList")
    Call<SettingMedicationBean> getTodMedRemindList(@Body RequestBody body);


    //设置今日停止用药
    @POST("/drug/setTodayCancelMedicationRemind")
    Call<BaseBean> setTodayCancelMedicationRemind(@Body RequestBody body);

    //获取当天全部用药详情List
    @POST("/drug/getTodayMedicationList")
    Call<MyMedicationDetailsBean> getTodayMedicationListForType(@Body RequestBody body);

    //开启用药提醒
    @POST("/drug/setTodayMedicationRemind")
    Call<BaseBean> setTodayMedicationRemind(@Body RequestBody body);

    //未服药确认
    @POST("/drug/updateTodMedUnTake")
    Call<BaseBean> updateTodMedUnTake(@Body RequestBody body);

    //服药确认
    @POST("/drug/updateTodMedTake")
    Call<BaseBean> updateTodMedTake(@Body RequestBody body);

    //获取我的用药列表
    @POST("/drug/getMedicationList")
    Call<MyMedicationBean> getMedicationList(@Body RequestBody body);

    //获取用药详情(今日正在服用)
    @POST("/drug/getTodayMedicationDetail")
    Call<MyMedicationDetailsBean> getTodayMedicationDetail(@Body RequestBody body);

    //获取用药详情(非今日正在服用)
    @POST("/drug/getMedicationDetail")
    Call<MyMedicationDetailsBean> getMedicationDetail(@Body RequestBody body);

    //修改用药
    @POST("/drug/setMedicationDetail")
    Call<RegisterBean> setMedicationDetail(@Body RequestBody body);

    //查询信息
    @POST("/info/getMedicantInfo")
    Call<SelectDrugBean> getMedicantInfo(@Body RequestBody body);

    //计量单位查询
    @POST("/info/getDictDrugUnit")
    Call<DrugUnitBean> getDictDrugUnit(@Body RequestBody body);

    //获取服药单位
    @POST("/info/getUseTimePrefix")
    Call<UseTimePrefix> getUseTimePrefix(@Body RequestBody body);

    //服药单位后缀
    @POST("/info/getUseTimeSuffix")
    Call<UseTimeSuffix> getUseTimeSuffix(@Body RequestBody body);

    //获取当前登录用户科室列表
    @POST("/info/getSpecName")
    Call<SpecNameBean> getSpecName(@Body RequestBody body);

    //获取用药咨询列表(新版)
    @POST("/pharmacist/getPharmacistList")
    Call<MedicineConsultingBean> getPharmacistList(@Body RequestBody body);

    //获取签约医生列表
    @POST("/pharmacist/contractDoctor")
    Call<ContractDoctorBean> getContractDoctor(@Body RequestBody body);

    //获取签约老师列表
    @POST("/pharmacist/getPharmacistListByCondition")
    Call<MedicineTeacherList> getPharmacistListByCondition(@Body RequestBody body);

    //用药老师签约
    @POST("/pharmacist/conMyPharmacist")
    Call<SignResultBean> conMyPharmacist(@Body RequestBody body);

    //获取我签约的老师
    @POST("/pharmacist/getMyPharmacistList")
    Call<MineSigningBean> getMyPharmacistList(@Body RequestBody body);

    //解除签约用药老师
    @POST("/pharmacist/terMyPharmacist")
    Call<SignResultBean> terMyPharmacist(@Body RequestBody body);

    //终止签约用药老师
    @POST("/pharmacist/cancelMyPharmacist")
    Call<SignResultBean> cancelMyPharmacist(@Body RequestBody body);

    //调用ocr接口
    @Multipart
    @POST("/api/ocr01")
    Call<OcrData> getOcr(@Part List<MultipartBody.Part> partList, @Header("Authorization") String token);

    //调用ocr接口
    @Multipart
    @POST("/api/ocr02")
    Call<OcrData> getOcr2(@Part List<MultipartBody.Part> partList, @Header("Authorization") String token);

    //上传图片
    @Multipart
    @POST("/imageT/uploadFile")
    Call<ImageBean> uploadFile(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList,
            @Header("Authorization") String token);

    //教育模块首页获取疾病列表数据
    @POST("/medicineKnows/getDiseaseEducation")
    Call<MedicineKnowTwoBean> getDiseaseEducation(@Body RequestBody body);

    //教育模块首页获取系统列表数据
    @POST("/medicineKnows/getHumanBodySystem")
    Call<KnowBottomBean> getHumanBodySystem(@Body RequestBody body);

    //教育模块诊断查询健康宣教
    @POST("/medicineKnows/getHealthEducationByDiagnose")
    Call<KnowJBBean> getHealthEducationByDiagnose(@Body RequestBody body);

    //教育模块药品查询用药指导
    @POST("/medicineKnows/getMedicationEducation")
    Call<MedicineKnowOneBean> getMedicationEducation(@Body RequestBody body);

    //并发症
    @POST("/medicineKnows/getDrugsByPatientInfo")
    Call<MedicineKnowDrugData> getDrugsByPatientInfo(@Body RequestBody body);

    //获取用药指导基础信息
    @POST("/medicineKnows/getUseGuide")
    Call<GetUseGuideBean> getUseGuide(@Body RequestBody body);

    //药物咨询，询问是否是专家会诊
    @POST("/api/expertConsult/isExpertConsult")
    Call<IsExpertConsultBean> isExpertConsult(@Body RequestBody body);

    //通过域名获取登录手机号
    @POST("/oneKeyLogin")
    Call<KeyLoginPhone> oneKeyLogin(@Body RequestBody body);

    //紧急咨询保存聊天信息
    @POST("/api/chatRecord/saveRecord")
    Call<SendChatMsgBean> saveChatRecord(@Body RequestBody body);

    //查看历史聊天记录
    @POST("/api/chatRecord/getConsultRecords")
    Call<ChatMessageBean> getConsultRecords(@Body RequestBody body);

    //获取医生端个人信息及就诊信息
    @POST("/doctor/getSelfInfo")
    Call<UserBean> getDoctorInfo(@Body RequestBody body);

    //退出医生端
    @POST("/api/equipmentStatus/logout")
    Call<BaseBean> logout(@Body RequestBody body);

    //环信登录成功
    @POST("/api/equipmentStatus/login")
    Call<BaseBean> hxLoginSucess(@Body RequestBody body);

    //判断是否绑定了主管护士
    @POST("/api/expertConsult/queryExpertConsultRecordInfosByPatientIdAndDoctorId")
    Call<QueryExpertConsultRecordBean> queryExpertConsultRecordInfosByPatientIdAndDoctorId(@Body RequestBody body);

    //查询专家会诊人用户
    @POST("/api/expertConsult/queryExpertUserInfoByParams")
    Call<QuerExperUserInfoBean> queryExpertUserInfoByParams(@Body RequestBody body);

    // 获取特检历史信息
    @POST("/outpatient/getImages")
    Call<HistoryPicturesBean> getImages(@Body RequestBody body);

    // 获取 "血常规等五功能" 状态
    @POST("/outpatient/outpatient")
    Call<MedicineClinicIsEdit> getOutpatient(@Body RequestBody body);

    // 获取 "四问等八功能" 状态
    @POST("/followup/followup")
    Call<MedicineClinicIsEdit> getfFollowup(@Body RequestBody body);

    // 门诊接诊(新)
    @POST("/outpatient/getDiagnoses")
    Call<MedicineClinicIsEditNew> getDiagnosesNew(@Body RequestBody body);

    //医生端待诊点击开处方消息，变已读
    @POST("/patientRemindMessage/haveReadFD")
    Call<BaseBean> haveReadFD(@Body RequestBody body);

    //查询提醒消息的条数
    @POST("/patientRemindMessage/getMesUnRead")
    Call<MainMesBean> getMesUnRead(@Body RequestBody body);

    //查询主管诊断库字典列表
    @POST("/info/getDiagnoseDic")
    Call<MedicineClinicBean> getDiagnoseDic(@Body RequestBody body);


    //删除未处理消息
    @POST("/patientRemindMessage/delUndisposedMsg")
    Call<BaseBean> delUndisposedMsg(@Body RequestBody body);

    //**************************我的家医 移动端  start******* ( 功能复用*******)

    //历史就诊(最近一次)
    @POST("/outpatient/getHistory")
    Call<HistoryHyMainBean> getHistory(@Body RequestBody body);
    @POST("/outpatient/getQuestionHistory")
    Call<HistoryQuestionBean> getQuestionHistory(@Body RequestBody requestBody);

    //获取当前登录用户诊断字典表List  (保存时使用)
    @POST("/info/getAddDrugOther")
    Call<AddDrugOtherBean> getAddDrugOther(@Body RequestBody body);

    //获取用法不详下的用法与用量
    @POST("/outpatient/getUsageDrugTips")
    Call<GetUsageDrugTipsBean> getUsageDrugTips(@Body RequestBody body);

    //通过药品ID与类型获取结果
    @POST("/outpatient/getUsageDrugTipByIdAndType")
    Call<GetUsageDrugTipByIdAndTypeBean> getUsageDrugTipByIdAndType(@Body RequestBody body);

    //一键获取该医院能开的所有药品(医院名称)
    @POST("/info/getDrugsInfoByDrugName")
    Call<GetDrugInfoByNameBean> getDrugsInfoByDrugName(@Body RequestBody body);

    //获取用药记录
    @POST("/outpatient/getDrugRecord")
    Call<MedicineTwoData> getDrugRecord(@Body RequestBody body);


    //获取用药建议(优化后)
    @POST("/followup/getAdviseList")
    Call<MedicineSuggestedBean> getAdviseList(@Body RequestBody body);

    //获取是否存在问题单列表与点击后接口
    @POST("/followup/getDrugProblem")
    Call<HomeQuestionBean> getDrugProblem(@Body RequestBody body);

    //保存用药建议
    @POST("/followup/saveDrugRecord")
    Call<BaseBean> saveDrugRecord(@Body RequestBody body);
    /**
     * Sends to the same /outpatient/getDrugRecord path as getDrugRecord, but converts the reply
     * into HomeTwoData instead of MedicineTwoData. The server cannot tell the two methods apart
     * for the same body, so the only difference is which bean the caller ends up holding. For
     * example, two screens posting the same patient body, one through each method, get the same
     * response read into two different classes. A change to this path has to be made on both
     * declarations, as with the other doubled paths: /getVerCode, /drug/getTodayMedicationList,
     * /outpatient/getSupportCheck and /monitor/getHomeMonitoring.
     */
    @POST("/outpatient/getDrugRecord")
    Call<HomeTwoData> getDrugRecordNew(@Body RequestBody body);

    //用药管理
    @POST("/followup/usageMedicineManage")
    Call<MedicineManageBean> usageMedicineManage(@Body RequestBody body);

    //保存辅助检查
    @POST("/outpatient/saveAllData")
    Call<BaseBean> saveAllData(@Body RequestBody body);

    //保存主管诊断
    @POST("/followup/saveDiagnoses")
    Call<BaseBean> saveDiagnoses(@Body RequestBody body);

    //保存四问
    @POST("/followup/saveAllFollowUpData")
    Call<BaseBean> saveAllFollowUpData(@Body RequestBody body);


    //获取所有辅助检查("四大")/转诊
    @POST("/outpatient/getSupportCheck")
    Call<MedicineThreeData> getSupportCheck(@Body RequestBody body);
    //获取所有辅助检查("四大")/转诊
    @POST("/outpatient/getSupportCheck")
    Call<HomeThreeData> getSupportCheckNew(@Body RequestBody body);

    //保存辅助检查
    @POST("/followup/saveSupportCheck")
    Call<BaseBean> saveSupportCheck(@Body RequestBody body);

    //保存问题单
    @POST("/followup/saveDrugProblem")
    Call<HomeQuestionBean> saveDrugProblem(@Body RequestBody body);

    //保存系统
    @POST("/followup/savePatientInfo")
    Call<BaseBean> savePatientInfo(@Body RequestBody body);
    //**************************我的家医 移动端  end*******


    //线上支付 微信流程支付,获取支付的签名（预支付订单）
    @POST("/api/orderInfo/getPrepaymentInfo")
    Call<GetPrepaymentInfoBean> getPrepaymentInfo(@Body RequestBody body);

    //线上支付 生成订单号(注册--售卖流程)
    @POST("/api/orderInfo/createOrderNo")
    Call<CreateOrderNoBean> createOrderNo(@Body RequestBody body);

    //线上支付 查询订单状态
    @POST("/api/orderInfo/getOrderInfoStatusByOrderNo")
    Call<GetOrderInfoStatusByOrderNoBean> getOrderInfoStatusByOrderNo(@Body RequestBody body);

    //个人中心-收支明细
    @POST("/api/orderPay/getPatientReceiptAndDisbursement")
    Call<GeIncomeDetailedBean> getPatientReceiptAndDisbursement(@Body RequestBody body);

    //线上支付 专家咨询-待支付
    @POST("/monitor/pay")
    Call<GetPayPrepayIdBean> getPrepayId(@Body RequestBody body);

    //****************************互联网行为数据接口*******
    //个人基础信息编辑
    @POST("/outpatient/editPatientEssentialInfo")
    Call<PatientBaseInfoBean> editPatientEssentialInfo(@Body RequestBody body);

    //保存血糖数据
    @POST("/monitor/saveBloodSugar")
    Call<RegisterBean> saveBloodSugar(@Body RequestBody body);

    /**
     * Posts the caller's body to /monitor/saveBosValue and, like saveBloodSugar and savePressure,
     * reads the reply as RegisterBean, the same type that registration and login return. The
     * body's content is set entirely by the caller, because this declaration adds no fields,
     * headers or query values of its own. No get method in this interface reads these values back
     * under a matching name.
     */
    @POST("/monitor/saveBosValue")
    Call<RegisterBean> saveBosValue(@Body RequestBody body);

    /**
     * Posts the caller's body to /monitor/savePefValue and reads the reply as RegisterBean. As
     * with every Call here, enqueue on Android delivers onResponse and onFailure on the main
     * thread, so the callback may touch views directly. By contrast, execute blocks the calling
     * thread and must therefore be run off the main thread.
     */
    @POST("/monitor/savePefValue")
    Call<RegisterBean> savePefValue(@Body RequestBody body);

    /**
     * Posts the caller's body to /monitor/saveTemperature with the same RegisterBean reply as the
     * other /monitor save methods. Calling cancel on the returned Call before it completes ends an
     * enqueued request through onFailure with an IOException, and isCanceled then reports true.
     * Callers that close a screen mid-save can use this to tell cancellation apart from a real
     * network failure.
     */
    @POST("/monitor/saveTemperature")
    Call<RegisterBean> saveTemperature(@Body RequestBody body);

    //保存血压数据
    @POST("/monitor/savePressure")
    Call<RegisterBean> savePressure(@Body RequestBody body);

    /**
     * Writes to /monitor/saveHra, the save side of getHra, which reads /monitor/getHra into
     * HealthOneBean. The write itself only gets RegisterBean back. A screen that needs the stored
     * result after saving has to issue getHra as a second call, and only once this call's response
     * has arrived, since two independently enqueued requests may complete in either order.
     */
    @POST("/monitor/saveHra")
    Call<RegisterBean> saveHra(@Body RequestBody body);

    /**
     * Pairs with getCopd, which reads /monitor/getCopd into the same HealthOneBean class that
     * getHra and getAct also use. Saving goes to /monitor/saveCopd and answers with RegisterBean.
     * Because the three reads share one response class, a change to HealthOneBean's fields affects
     * getCopd, getHra and getAct together, whereas the three save methods share only RegisterBean.
     */
    @POST("/monitor/saveCopd")
    Call<RegisterBean> saveCopd(@Body RequestBody body);

    /**
     * Saves through /monitor/saveAct, the write counterpart of getAct. A RequestBody built from a
     * String or byte array can be written more than once, so a cloned Call can resend the same
     * data after a failure without the caller rebuilding the body. Like the other save methods, it
     * reports the outcome only through a RegisterBean reply.
     */
    @POST("/monitor/saveAct")
    Call<RegisterBean> saveAct(@Body RequestBody body);

    /**
     * Posts to /monitor/savePainScore and receives RegisterBean, matching the other /monitor save
     * methods above it. Its read counterpart getPainScore returns HealthFourBean rather than the
     * HealthOneBean used by getHra, getCopd and getAct. Code that saves and then reloads a pain
     * score must therefore handle a different response class than the code behind those three
     * reads.
     */
    @POST("/monitor/savePainScore")
    Call<RegisterBean> savePainScore(@Body RequestBody body);

    //查询最后一条监测数据
    @POST("/monitor/getEditMonitor")
    Call<GetEditMonitorBean> getEditMonitor(@Body RequestBody body);

    //***********互联网诊室数据获取

    //获取检验信息
    @POST("/info/getTestInfo")
    Call<InspectionBean> getTestInfo(@Body RequestBody body);

    //获取检查信息
    @POST("/info/getCheckInfo")
    Call<CheckBean> getCheckInfo(@Body RequestBody body);

    //体检录入历史列表
    @POST("/info/getPhysicalRecord")
    Call<TgCheckData> getPhysicalRecord(@Body RequestBody body);

    //高血压类型
    @POST("/monitor/getHra")
    Call<HealthOneBean> getHra(@Body RequestBody body);

    //慢阻肺
    @POST("/monitor/getCopd")
    Call<HealthOneBean> getCopd(@Body RequestBody body);

    //活动与问卷
    @POST("/monitor/getAct")
    Call<HealthOneBean> getAct(@Body RequestBody body);

    //疼痛评分
    @POST("/monitor/getPainScore")
    Call<HealthFourBean> getPainScore(@Body RequestBody body);

    //查询血压列表与查询页面header数据
    @POST("/monitor/getHomeMonitoring")
    Call<MonitoringBean> getHomeMonitoring(@Body RequestBody body);

    //查询血压列表与查询页面header数据(新)
    @POST("/monitor/getHomeMonitoring")
    Call<GetHomeMonitoringBean> getHomeMonitoringNew(@Body RequestBody body);

    //查询量表列表
    @POST("/monitor/getScaleDetailById")
    Call<FupLbReturnBean> getScaleDetailById(@Body RequestBody body);

    //查询所有治疗目标列表
    @POST("/api/followUpComboRecord/getTreatGoal")
    Call<TreatGoalBean> getTreatGoal(@Body RequestBody body);

    //查询随访主页面的接口
    @POST("/api/followUpComboRecord/showFollowUpItem")
    Call<FupCommitInfoBean> showFollowUpItem(@Body RequestBody body);

    //提交接诊状态与量表内容
    @POST("/api/followUpComboRecord/saveFollowUpComboRecordScale")
    Call<BaseBean> saveFollowUpComboRecordScale(@Body RequestBody body);

    //提交接诊状态与治疗目标
    @POST("/api/followUpComboRecord/saveFollowUpComboRecord")
    Call<BaseBean> saveFollowUpComboRecord(@Body RequestBody body);

    //评价服务
    @POST("/api/expertConsult/commitEvaluate")
    Call<BaseBean> commitEvaluate(@Body RequestBody body);

    //查看病情
    @POST("/api/expertConsult/setViewMedicalCondition")
    Call<BaseBean> setViewMedicalCondition(@Body RequestBody body);

    //保存专家咨询记录详情
    @POST("/api/expertConsult/saveExpertConsultRecordDetail")
    Call<SaveExpertConsultRecordBean> saveExpertConsultRecordDetail(@Body RequestBody body);
    //*****************************互联网行为数据接口*******
}
