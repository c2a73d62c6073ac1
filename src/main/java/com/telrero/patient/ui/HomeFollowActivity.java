/*
 * Runs a three-step follow-up form on one screen, reading isEdit and mId from the launching Intent
 * and passing both to each step's fragment. initData shows step 1 and, in the background, sets
 * isQuestion from whether the server returns any drug problem for the stored patient id. The
 * previous and next buttons move index between 1 and 3, and showFragment hides and shows the
 * fragments in one container. At step 3 the next button turns into save: in edit mode the pictures
 * of four lists are uploaded one at a time and the form is posted, otherwise the screen just
 * closes.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.HomeQuestionBean;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.dialog.HomeSuccessDialog;
import com.telrero.patient.fragment.HomeFollowFragment;
import com.telrero.patient.fragment.HomeFragmentThree;
import com.telrero.patient.fragment.HomeFragmentTwo;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFollowActivity extends BaseActivity {

    /**
     * The three text and image pairs form the step tabs; initTextImage resets them all and
     * showFragment then highlights the current one.
     */
    @BindView(R.id.mm_img_one)
    ImageView imgOne;
    @BindView(R.id.mm_img_two)
    ImageView imgTwo;
    @BindView(R.id.mm_img_three)
    ImageView imgThree;
    @BindView(R.id.mm_text_one)
    TextView txtOne;
    @BindView(R.id.mm_text_two)
    TextView txtTwo;
    @BindView(R.id.mm_text_three)
    TextView txtThree;
    /**
     * These are the previous button, the next/save button and the divider between them; their
     * visibility and the next button's label follow index.
     */
    @BindView(R.id.medicine_shang)
    TextView shang;
    @BindView(R.id.medicine_xia)
    TextView xia;
    @BindView(R.id.medicine_line)
    TextView line;

    private FragmentManager fManager;
    private FragmentTransaction fTransaction;
    /**
     * Each fragment is created on its first visit in showFragment and kept afterwards, so its
     * entered data survives moves between steps. saveData reads all three, and the save label only
     * appears after steps 1, 2 and 3 have each been shown.
     */
    private HomeFollowFragment fragmentOne;
    private HomeFragmentTwo fragmentTwo;
    private HomeFragmentThree fragmentThree;

    /**
     * Current step, kept within 1..3 by the click handlers; it starts at 1 to match the fragment
     * shown by initData.
     */
    private int index = 1;
    private HomeFollowRep homeFollowRep;
    /**
     * Copied from the "isEdit" extra (false when absent). It decides whether save uploads and
     * posts or only finishes, and it is passed to every fragment.
     */
    private boolean idEdit;
    /**
     * May be null when the "mId" extra is missing; it is passed to the fragments and to
     * DrugQuestionActivity.
     */
    private String mId;

    public static void toHomeFollow(Context context, boolean isEdit, String mId) {

        ToastUtil.show("正在改版升级！！！");

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main_select_color).init();
        homeFollowRep = new HomeFollowRep();
        Intent intent = getIntent();
        idEdit = intent.getBooleanExtra("isEdit", false);
        mId = intent.getStringExtra("mId");
        fManager = getSupportFragmentManager();
        // Opens the drug-question screen for mId when this button is pressed.
        findViewById(R.id.mm_btn_cancel_new).setOnClickListener(view -> {
            DrugQuestionActivity.toDrugQuestion(this, mId);
        });
    }

    @Override
    protected void initData() {
        // Step 1 is shown before the request starts. isQuestion stays false until the response
        // arrives, and it also stays false if the request fails.
        showFragment(1);
        getQuestion();
    }

    /**
     * 标记是否做过药学干预
     */
    private boolean isQuestion;
    /**
     * Wraps the stored patient id in a PageReq, posts it through getDrugProblem, and hands the
     * call to joinCall before enqueueing it.
     */
    private void getQuestion() {
        NetWorkUtils.toShowNetwork(this);
        ApiUrl apiUrl = new RetrofitUtils().getRequestServer();
        PageReq request = new PageReq();
        request.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        RequestBody body = RetrofitUtils.getRequestBody(request);
        Call<HomeQuestionBean> call = apiUrl.getDrugProblem(body);
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HomeQuestionBean>() {
            @Override
            public void onResponse(Call<HomeQuestionBean> call, Response<HomeQuestionBean> response) {
                HomeQuestionBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // True as soon as the returned list has at least one entry: size 2 gives
                        // true, size 0 gives false.
                        if (bean.getData().getDrugProblemList().size()>0){
                            isQuestion = true;
                        }else {
                            isQuestion = false;
                        }
                    } else {
                        ToastUtil.show("提交失败:" + bean.getMessage());
                    }
                } else {
                    ToastUtil.show("提交失败!");
                }
            }

            // A failed request leaves isQuestion at its previous value.
            @Override
            public void onFailure(Call<HomeQuestionBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Dispatches clicks by view id. The switch below decides what each view does.
     */
    @OnClick({2131231478, 2131231475, 2131231527, 2131231148, 2131231530})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.mm_btn_cancel_new:
                DrugQuestionActivity.toDrugQuestion(this, mId);
                break;
            case R.id.home_follow_back:
                finish();
                break;
            case R.id.medicine_shang:
                // Example: from index 3 the step drops to 2 and both views stay visible. From
                // index 2 it drops to 1, which hides the previous button and divider. The label
                // goes back to next because the step is no longer the last.
                index--;
                xia.setText("下一步");
                if (index <= 1) {
                    index = 1;
                    shang.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    shang.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
                showFragment(index);
                break;
            case R.id.medicine_xia:
                // The button's own label acts as state: the next label means advance, any other
                // label means save.
                if (xia.getText().equals("下一步")) {
                    index++;
                    if (index > 1) {
                        shang.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    }
                    // Example: from index 2 the step becomes 3 and the label becomes save, so the
                    // following click on this button goes to saveData.
                    if (index >= 3) {
                        index = 3;
                        xia.setText("保存");
                    } else {
                        xia.setText("下一步");
                    }
                    showFragment(index);
                } else {
                    saveData();
                }
                break;

        }
    }

    /**
     * In edit mode, clears the four result lists and the combined list so a new attempt after a
     * failed upload does not keep records from the earlier one. The chain starts at the first
     * non-empty list in a fixed order: fragmentOne pictures, fragmentTwo pictures, fragmentThree
     * list one, then list two. When all four are empty it posts at once.
     */
    private void saveData() {
        if (idEdit) {
            imagesAllData1.clear();
            imagesAllData2.clear();
            imagesAllData3.clear();
            imagesAllData4.clear();
            all.clear();
            if (fragmentOne.getPicListData().size() > 0) {
                upLoadImageOne(fragmentOne.getPicListData(), 0);
            } else if (fragmentTwo.getPicListData().size() > 0) {
                upLoadImageThree(fragmentTwo.getPicListData(), 0);
            } else if (fragmentThree.getImageListOne().size() > 0) {
                upLoadImageFour(fragmentThree.getImageListOne(), 0);
            } else if (fragmentThree.getImageListTwo().size() > 0) {
                upLoadImageFive(fragmentThree.getImageListTwo(), 0);
            } else {
                saveAllData();
            }
        } else {
            finish();
        }
    }

    /**
     * The pictures are appended in the same order the upload chain ran: step one, step two, then
     * the two lists of step three. The finished form is then posted in one request.
     */
    private void saveAllData() {
        all.addAll(imagesAllData1);
        all.addAll(imagesAllData2);
        all.addAll(imagesAllData3);
        all.addAll(imagesAllData4);
        //疾病病情
        homeFollowRep.setDiagnoses(fragmentOne.getHomeFollowData());
        //当前用药情况
        homeFollowRep.setMtmMarList(fragmentTwo.getMtmMarListData());
        //图片集合
        homeFollowRep.setPictureList(all);
        //检验结果集合
        homeFollowRep.setTestResultList(fragmentThree.getTestResultListBeans());
        //检测记录
        homeFollowRep.setTestRecordList(fragmentThree.getTestRecordListBeans());
        //检查结果
        homeFollowRep.setCheckResultList(fragmentThree.getResultListBeans());
        //检查记录
        homeFollowRep.setCheckRecordList(fragmentThree.getRecordListBeans());
        // Physical records come from the third fragment, like the test and check lists above.
        homeFollowRep.setPhysicalRecordList(fragmentThree.getTgList());

        NetWorkUtils.toShowNetwork(this);
        // Paired with the stopLoad calls in both callbacks, so the loading state ends on success,
        // on an error code and on failure.
        startLoad();
        ApiUrl apiUrl = new RetrofitUtils().getRequestServer();
        Call<BaseBean> call = apiUrl.saveAllFollowUpData(RetrofitUtils.getRequestBody(homeFollowRep));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean.getCode() == 200) {
                    ToastUtil.show("提交成功!");
                    // On code 200, shows a toast and then the success dialog. The dialog's cancel
                    // action closes the screen.
                    new XPopup.Builder(HomeFollowActivity.this).asCustom(new HomeSuccessDialog(HomeFollowActivity.this, new HomeSuccessDialog.OnListener() {
                        @Override
                        public void onSend() {
                            // Acts only when no drug problem was found earlier. It passes false
                            // when the second fragment has medication entries and true when it has
                            // none.
                            if (!isQuestion){
                                if (fragmentTwo.getMtmMarListData().size()>0){
                                    DrugQuestionActivity.toDrugQuestion(HomeFollowActivity.this, mId,false);
                                }else {
                                    DrugQuestionActivity.toDrugQuestion(HomeFollowActivity.this, mId,true);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    })).show();
                } else {
                    ToastUtil.show("提交失败:" + bean.getMessage());
                }
                // Runs after either branch, so an error code also ends loading.
                stopLoad();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Lists 1 to 4 collect the server-side picture records for the four source lists, in upload
     * order. all is their concatenation, built in saveAllData.
     */
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData1 = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData2 = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData3 = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData4 = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> all = new ArrayList<>();

    /**
     * Uploads the picture at position, waits for the response and then calls itself for position +
     * 1, so only one request is in flight at a time. On an error code or failure it shows a toast
     * and the chain stops. Nothing is posted, and the save label stays so the user can press it
     * again.
     */
    private void upLoadImageOne(List<HomeFollowRep.PictureListBean> list, int position) {
        HomeFollowRep.PictureListBean imageItem = list.get(position);
        // The file name contains the position, so each picture in this list gets its own path, for
        // example position 0 gives homefllow0.jpg. The image is compressed there with the argument
        // 80 before the upload.
        String save = Environment.getExternalStorageDirectory() + "/nuodao/homefllow" + position + ".jpg";
        String path = ImageUtils.compressImage(imageItem.getPictureName(), save, 80);
        //装填参数
        NetWorkUtils.toShowNetwork(this);
        ApiUrl apiUrl = new RetrofitUtils().getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        builder.addFormDataPart("file", new File(path).getName(), fileBody);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("patientId", RetrofitUtils.toRequestBody("test"));
        Call<ImageBean> call = apiUrl.uploadFile(params, builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    // The new record copies category, patient id and follow-up id from the local
                    // item, but takes the picture name from the server's response.
                    HomeFollowRep.PictureListBean bean1 = new HomeFollowRep.PictureListBean();
                    bean1.setCategory(imageItem.getCategory());
                    bean1.setPatientId(imageItem.getPatientId());
                    bean1.setFollowUpId(imageItem.getFollowUpId());
                    bean1.setPictureName(bean.getData().getPicture().getPictureName());
                    imagesAllData1.add(bean1);
                    // Completion is detected by count. Example: with 3 pictures, the third success
                    // makes the size 3, equal to list.size(), and the chain moves on to the next
                    // non-empty list.
                    if (imagesAllData1.size() == list.size()) {
                        if (fragmentTwo.getPicListData().size() > 0) {
                            upLoadImageThree(fragmentTwo.getPicListData(), 0);
                        } else if (fragmentThree.getImageListOne().size() > 0) {
                            upLoadImageFour(fragmentThree.getImageListOne(), 0);
                        } else if (fragmentThree.getImageListTwo().size() > 0) {
                            upLoadImageFive(fragmentThree.getImageListTwo(), 0);
                        } else {
                            saveAllData();
                        }
                    } else {
                        upLoadImageOne(list, position + 1);
                    }
                } else {
                    ToastUtil.show("上传失败");
                }
            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                ToastUtil.show("上传失败");
            }
        }));
    }

    /**
     * Does the same sequential upload for the second fragment's pictures into imagesAllData2. When
     * done, it continues with the third fragment's lists or posts the form.
     */
    private void upLoadImageThree(List<HomeFollowRep.PictureListBean> list, int position) {
        HomeFollowRep.PictureListBean imageItem = list.get(position);
        // Lists two to four use the same name pattern, so the same position in a later list writes
        // to the same path.
        String save = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + position + ".jpg";
        String path = ImageUtils.compressImage(imageItem.getPictureName(), save, 80);
        //装填参数
        NetWorkUtils.toShowNetwork(this);
        ApiUrl apiUrl = new RetrofitUtils().getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        builder.addFormDataPart("file", new File(path).getName(), fileBody);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("patientId", RetrofitUtils.toRequestBody("test"));
        Call<ImageBean> call = apiUrl.uploadFile(params, builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    HomeFollowRep.PictureListBean bean1 = new HomeFollowRep.PictureListBean();
                    bean1.setCategory(imageItem.getCategory());
                    bean1.setPatientId(imageItem.getPatientId());
                    bean1.setFollowUpId(imageItem.getFollowUpId());
                    bean1.setPictureName(bean.getData().getPicture().getPictureName());
                    imagesAllData2.add(bean1);
                    // Example: with 2 pictures, the first success calls this method again for
                    // position 1, and the second success moves to the next stage.
                    if (imagesAllData2.size() == list.size()) {
                        if (fragmentThree.getImageListOne().size() > 0) {
                            upLoadImageFour(fragmentThree.getImageListOne(), 0);
                        } else if (fragmentThree.getImageListTwo().size() > 0) {
                            upLoadImageFive(fragmentThree.getImageListTwo(), 0);
                        } else {
                            saveAllData();
                        }
                    } else {
                        upLoadImageThree(list, position + 1);
                    }
                } else {
                    ToastUtil.show("上传失败");
                }
            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                ToastUtil.show("上传失败");
            }
        }));
    }

    /**
     * Uploads the third fragment's first image list into imagesAllData3. When done, it continues
     * with the second list or posts the form.
     */
    private void upLoadImageFour(List<HomeFollowRep.PictureListBean> list, int position) {
        HomeFollowRep.PictureListBean imageItem = list.get(position);
        String save = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + position + ".jpg";
        String path = ImageUtils.compressImage(imageItem.getPictureName(), save, 80);
        //装填参数
        NetWorkUtils.toShowNetwork(this);
        ApiUrl apiUrl = new RetrofitUtils().getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        builder.addFormDataPart("file", new File(path).getName(), fileBody);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("patientId", RetrofitUtils.toRequestBody("test"));
        Call<ImageBean> call = apiUrl.uploadFile(params, builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    HomeFollowRep.PictureListBean bean1 = new HomeFollowRep.PictureListBean();
                    bean1.setCategory(imageItem.getCategory());
                    bean1.setPatientId(imageItem.getPatientId());
                    bean1.setFollowUpId(imageItem.getFollowUpId());
                    bean1.setPictureName(bean.getData().getPicture().getPictureName());
                    imagesAllData3.add(bean1);
                    // Skips straight to posting when the third fragment's second list is empty.
                    if (imagesAllData3.size() == list.size()) {
                        if (fragmentThree.getImageListTwo().size() > 0) {
                            upLoadImageFive(fragmentThree.getImageListTwo(), 0);
                        } else {
                            saveAllData();
                        }
                    } else {
                        upLoadImageFour(list, position + 1);
                    }
                } else {
                    ToastUtil.show("上传失败");
                }
            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                ToastUtil.show("上传失败");
            }
        }));
    }

    /**
     * Last stage of the chain: uploads the third fragment's second image list into imagesAllData4.
     * When all have arrived, it always ends with saveAllData.
     */
    private void upLoadImageFive(List<HomeFollowRep.PictureListBean> list, int position) {
        HomeFollowRep.PictureListBean imageItem = list.get(position);
        String save = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + position + ".jpg";
        String path = ImageUtils.compressImage(imageItem.getPictureName(), save, 80);
        //装填参数
        NetWorkUtils.toShowNetwork(this);
        ApiUrl apiUrl = new RetrofitUtils().getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        builder.addFormDataPart("file", new File(path).getName(), fileBody);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("patientId", RetrofitUtils.toRequestBody("test"));
        Call<ImageBean> call = apiUrl.uploadFile(params, builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    HomeFollowRep.PictureListBean bean1 = new HomeFollowRep.PictureListBean();
                    bean1.setCategory(imageItem.getCategory());
                    bean1.setPatientId(imageItem.getPatientId());
                    bean1.setFollowUpId(imageItem.getFollowUpId());
                    bean1.setPictureName(bean.getData().getPicture().getPictureName());
                    imagesAllData4.add(bean1);
                    // Every earlier stage has finished by the time this runs, so all four result
                    // lists are complete when saveAllData merges them.
                    if (imagesAllData4.size() == list.size()) {
                        saveAllData();
                    } else {
                        upLoadImageFive(list, position + 1);
                    }
                } else {
                    ToastUtil.show("上传失败");
                }
            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                ToastUtil.show("上传失败");
            }
        }));
    }

    // 显示fragment
    private void showFragment(int index) {
        // Each call uses a fresh transaction. It hides every existing fragment, then either adds
        // the chosen fragment with its isEdit and mId arguments on the first visit, or shows the
        // kept instance on later visits. An index outside 1..3 would only hide fragments; the
        // click handlers prevent that.
        fTransaction = fManager.beginTransaction();
        hideAllFragment(fTransaction);
        // Resets all tabs first, so only the case below leaves one highlighted.
        initTextImage();
        switch (index) {
            case 1:
                if (fragmentOne == null) {
                    fragmentOne = new HomeFollowFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", idEdit);
                    bundle.putString("mId", mId);
                    fragmentOne.setArguments(bundle);
                    fTransaction.add(R.id.mm_content, fragmentOne);
                } else {
                    fTransaction.show(fragmentOne);
                }
                txtOne.setTextColor(getResources().getColor(R.color.white));
                txtOne.getPaint().setFakeBoldText(true);
                imgOne.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (fragmentTwo == null) {
                    fragmentTwo = new HomeFragmentTwo();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", idEdit);
                    bundle.putString("mId", mId);
                    fragmentTwo.setArguments(bundle);
                    fTransaction.add(R.id.mm_content, fragmentTwo);
                } else {
                    fTransaction.show(fragmentTwo);
                }
                txtTwo.setTextColor(getResources().getColor(R.color.white));
                txtTwo.getPaint().setFakeBoldText(true);
                imgTwo.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (fragmentThree == null) {
                    fragmentThree = new HomeFragmentThree();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", idEdit);
                    bundle.putString("mId", mId);
                    fragmentThree.setArguments(bundle);
                    fTransaction.add(R.id.mm_content, fragmentThree);
                } else {
                    fTransaction.show(fragmentThree);
                }
                txtThree.setTextColor(getResources().getColor(R.color.white));
                txtThree.getPaint().setFakeBoldText(true);
                imgThree.setVisibility(View.VISIBLE);
                break;
        }
        // Hiding and showing happen in this one commit, so the old and new steps switch together.
        fTransaction.commit();
    }

    /**
     * Puts all three tabs back to the unselected look: plain text, the mm_text_false colour and an
     * INVISIBLE indicator. INVISIBLE keeps the indicator's space in the layout.
     */
    private void initTextImage() {
        txtOne.getPaint().setFakeBoldText(false);
        txtThree.getPaint().setFakeBoldText(false);
        txtTwo.getPaint().setFakeBoldText(false);
        imgTwo.setVisibility(View.INVISIBLE);
        imgThree.setVisibility(View.INVISIBLE);
        imgOne.setVisibility(View.INVISIBLE);
        txtOne.setTextColor(getResources().getColor(R.color.mm_text_false));
        txtTwo.setTextColor(getResources().getColor(R.color.mm_text_false));
        txtThree.setTextColor(getResources().getColor(R.color.mm_text_false));
    }

    // 隐藏fragment
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // The null checks are needed because the fragments are created lazily. On the first call
        // from initData none exists yet, so nothing is hidden.
        if (fragmentOne != null) {
            fragmentTransaction.hide(fragmentOne);
        }
        if (fragmentTwo != null) {
            fragmentTransaction.hide(fragmentTwo);
        }
        if (fragmentThree != null) {
            fragmentTransaction.hide(fragmentThree);
        }
    }


    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseActivity. It must contain the mm_content container and every view
        // bound above.
        return R.layout.home_follow_activity;
    }
}
