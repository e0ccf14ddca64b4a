/*
 * Runs a timed exam or practice session over a ViewPager of question pages supplied by
 * TopicController, with previous, next and submit buttons. onCreate reads mode, subClass and
 * biaoshi from the Intent extras, records the exam type on the application object, picks button
 * labels and font from the stored "language" setting, and starts two clocks: a countdown view set
 * from "e_timeLen" and a Timer that writes elapsed seconds into a Chronometer's text. That text is
 * the elapsed time used everywhere: toSubmit and onBackPressed in mode 4 compare it with a minimum
 * before opening the confirm dialog, and the timer task opens the time-up dialog once it passes
 * the exam length. Both dialogs score answers through QuestionBankService and per-type scores
 * stored in SPUtil, then either store a formal result and upload it through getInfo, or record a
 * practice score through TopicController and open DetailsRecordActivity.
 */
package com.cysanex.exam2.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.UrlUntils;
import cn.brivolia.leigo.custom.CustomoneDialog;
import cn.brivolia.leigo.custom.RushBuyCountDownTimerView;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_well;
import cn.dranora.commonlibrary.dialog.LoadingDialog;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.cysanex.exam2.DetailsRecordActivity;
import com.cysanex.exam2.ZhdetailsRecordActivity;
import com.cysanex.exam2.adapter.TopicFragmentCallBacks;
import com.cysanex.exam2.controller.TopicController;
import com.cysanex.exam2.model.QuestionBankService;
import com.cysanex.exam2.util.UiUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is read once in onCreate; the submit paths depend on the SPUtil keys "e_timeLen",
 * "e_judgeScoe", "e_readioSocre", "e_multiSocre" and "e_totalNum" holding integer strings, since
 * each is parsed with Integer.parseInt and a bad value throws NumberFormatException.
 */
public class TopicActivity1 extends FragmentActivity {


    /**
     * Handed to the page fragments so a fragment can move the pager to a given page; it must exist
     * before getPagerAdapter runs, which passes this field on.
     */
    private TopicFragmentCallBacks topicFragmentCallBacks;
    private ViewPager topic_pager;
    /**
     * Supplies the question list and the pager adapter, saves practice progress and records
     * practice scores; built from mode and subClass before the adapter is requested.
     */
    private TopicController tc;
    /**
     * Read from the "mode" extra; it indexes R.array.topic_title for mock exam titles, and the
     * value 4 makes the back button go through the submit rules instead of saving progress.
     */
    private int mode;
    private TextView tv_title;
    /**
     * Countdown display only; it runs on its own and does not decide when time is up.
     */
    private RushBuyCountDownTimerView ch_topic_test;
    /**
     * Used as a text holder for elapsed whole seconds; its text is written by the timer task and
     * parsed back with Integer.valueOf by the submit checks.
     */
    private Chronometer ch_topic_test_1;
    /**
     * Elapsed seconds, incremented once per tick on the UI thread and compared against total_miao.
     */
    private int recLen = 0;
    private int subClass;

    int examMinutes; // 获取试卷时间
    /**
     * One Timer drives the elapsed-second task; it is cancelled at time-up and in onDestroy, and a
     * cancelled Timer cannot be scheduled again.
     */
    Timer timer = new Timer();
    /**
     * Read from the "biaoshi" extra: 1 selects a formal exam, any other value a mock exam.
     */
    private int biaoshi;
    TextView first_text, sub_text, end_text;  //上一题 交卷 下一题
    private Xml_Operate_well Xml_Operate_well;
    /**
     * Set in onCreate and cleared when that screen is destroyed; other screens finish the exam
     * through this reference.
     */
    public static Activity instances;
    private LoadingDialog loadingDialog;
    String uniqueId;
    /**
     * Exam length in seconds, examMinutes * 60.
     */
    int total_miao;
    private MyApp myApp;

    /**
     * Runs on the Timer's background thread once per second and posts its work to the UI thread
     * because it touches views and fields the UI also reads.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen++;
                    ch_topic_test_1.setText("" + recLen);
                    Log.e("===ch_topic_test_1", ch_topic_test_1.getText().toString());
                    // Strict comparison: with total_miao = 5400 the first tick at 1 s sets recLen
                    // to 1, so recLen first exceeds the limit at 5401, about 5401 s after
                    // scheduling, and only then does the time-up dialog open.
                    if (recLen > total_miao) {
                        // Cancelling before opening the dialog stops further ticks, so the time-up
                        // dialog is shown once.
                        timer.cancel();
                        submitOnTimeUp();
                    }
                }
            });
        }
    };

    /**
     * Counts correct judgement, single-choice and multiple-choice answers for the scoring dialogs.
     */
    QuestionBankService questionBankService = new QuestionBankService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first so other screens can reach this activity as soon as it exists.
        instances = this;
        Xml_Operate_well = new Xml_Operate_well(this);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getExtras() must be non-null; a missing "mode" or "subClass" key reads as 0 through
        // Bundle.getInt's default.
        mode = getIntent().getExtras().getInt("mode");
        subClass = getIntent().getExtras().getInt("subClass");
        setContentView(R.layout.layout_exam);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.view_countdowntimer, null);

        myApp = (MyApp) getApplication();
        tv_title = (TextView) findViewById(R.id.tv_title);
        first_text = (TextView) findViewById(R.id.textView1);
        sub_text = (TextView) findViewById(R.id.btn_topic_test_submit);
        end_text = (TextView) findViewById(R.id.textView5);

        biaoshi = getIntent().getExtras().getInt("biaoshi");
        // The exam type is kept as the string "1" or "0" on MyApp; both scoring dialogs read it
        // back to choose between uploading a formal result and recording a practice score.
        if (biaoshi == 1) {// 正式考试
            tv_title.setText("正式考试");
            myApp.setExam_type("1");
        } else { // 模拟考试
            myApp.setExam_type("0");
            tv_title.setText(getResources().getStringArray(R.array.topic_title)[mode]);
        }

        //下面语言
        if (SPUtil.getString(this, "language").equals("1")) {
            first_text.setText("上一题");
            sub_text.setText("交卷");
            end_text.setText("下一题");
        } else if (SPUtil.getString(this, "language").equals("2")) {
            //下面字体
            Typeface typeFace = Typeface.createFromAsset(getAssets(),
                    "fonts/A-Himalaya.ttf");
            first_text.setTypeface(typeFace);
            sub_text.setTypeface(typeFace);
            end_text.setTypeface(typeFace);
            first_text.setText("\u0f60\u0f51\u0fb2\u0f72\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f66\u0f94\u0f7c\u0f53\u0f0b\u0f58\u0f0d");
            sub_text.setText("\u0f61\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f51\u0f0b\u0f54\u0f0d");
            end_text.setText("\u0f60\u0f51\u0fb2\u0f72\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f62\u0f97\u0f7a\u0f66\u0f0b\u0f58\u0f0d");
        }
        tv_title.setTextColor(Color.WHITE);
        // Must be created before the pager adapter is requested, because getPagerAdapter asks this
        // controller for it.
        tc = new TopicController(this, mode, subClass);

        topic_pager = (ViewPager) findViewById(R.id.topic_pager);
        // The callbacks are built first because getPagerAdapter reads the field.
        topicFragmentCallBacks = getTopicFragmentCallBacks();
        topic_pager.setAdapter(getPagerAdapter());


        ch_topic_test_1 = (Chronometer) findViewById(R.id.ch_topic_test_1);
        ch_topic_test = (RushBuyCountDownTimerView) findViewById(R.id.ch_topic_test);
        String timeLen = SPUtil.getString(TopicActivity1.this, "e_timeLen");
        // "e_timeLen" is in minutes and must be numeric, or parseInt throws. Example: 90 gives hours
        // = 1, minutes = 30 and total_miao = 5400 seconds.
        examMinutes = Integer.parseInt(timeLen);
        int minutes = examMinutes % 60;
        int hours = examMinutes / 60;
        total_miao = examMinutes * 60;
        Log.e("==时间", hours + "fen" + minutes);
        // 小时，分钟，秒
        ch_topic_test.setTime(hours, minutes, 0);
        //开始倒计时
        ch_topic_test.start();

        // First tick after 1 s, then every second; the countdown view started just above runs
        // separately, so the two displays can drift and only this task ends the exam.
        timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        Log.e("==时间", examMinutes + "====7898");
        // Registers this screen in the application's activity list.
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped here so that the time-up dialog cannot open on a closed screen.
        super.onDestroy();
        // 页面关闭后停止计时，避免时间到时在已关闭的页面上弹窗
        timer.cancel();
        // Cleared only if the static still points to this instance, so a newer exam screen that
        // replaced it keeps its reference.
        if (instances == this) {
            instances = null;
        }
    }

    /**
     * Click handler for the previous button; on page 0 it shows a toast instead of moving.
     */
    public void toPreTopic(View view) {
        // btn_pre_topic
        int curPage = topic_pager.getCurrentItem();
        if (curPage == 0) {
            UiUtil.showToastShort(this, R.string.topic_first_question);
        } else {
            Log.e("==page", curPage + "==");
            topic_pager.setCurrentItem(curPage - 1);
        }

    }

    public void toNextTopic(View view) {
        // btn_nex_topic
        int curPage = topic_pager.getCurrentItem();
        // The last page index is size - 1; with 10 questions, page 9 shows the last-question
        // toast.
        if (curPage == tc.getTopicList().size() - 1) {
            UiUtil.showToastShort(this, R.string.topic_last_question);
        } else {
            topic_pager.setCurrentItem(curPage + 1);
        }
    }

    /**
     * The minimum elapsed time is 120 s when "s_param" is "1" (both "s_value" branches use the
     * same limit) and 300 s otherwise. Example: at 150 s with "s_param" = "1" the confirm dialog
     * opens; with any other "s_param" the 5-minute toast appears. The Chronometer text must parse
     * as an integer, which holds once the timer task has written to it.
     */
    public void toSubmit(View view) {
        String usedTime = ch_topic_test_1.getText().toString();
        Log.e("==date===使用的时间", usedTime + "data");
        String s_value = SPUtil.getString(TopicActivity1.this, "s_value");
        String s_param = SPUtil.getString(TopicActivity1.this, "s_param");
        if (s_param.equals("1")) {
            if (s_value.equals("2")) {
                if (Integer.valueOf(usedTime) >= 120) {

                    submitTest();
                } else {
                    Toast.makeText(TopicActivity1.this, "开考2分钟后才可以提交！", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (Integer.valueOf(usedTime) >= 120) {
                    submitTest();
                } else {
                    Toast.makeText(TopicActivity1.this, "开考2分钟后才可以提交！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (Integer.valueOf(usedTime) >= 300) {
                submitTest();
            } else {
                Toast.makeText(TopicActivity1.this, "开考5分钟后才可以提交！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a dialog with only a confirm button; confirming scores the paper as submitTest does,
     * except that with no correct answers the screen is closed rather than left open.
     */
    private void submitOnTimeUp() {
        CustomoneDialog.Builder builder = new CustomoneDialog.Builder(
                this);
        builder.setMessage("考试时间到！");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String usedTime = ch_topic_test_1.getText().toString();
                        int right_judge = questionBankService.getJudge(TopicActivity1.this);
                        // Score per type is correct count times the per-question score from
                        // SPUtil. Example: 20 judgement correct at 1 point, 50 single-choice at 1,
                        // 15 multiple-choice at 2 give right = 20 + 50 + 30 = 100 and num_right =
                        // 85.
                        int judge = right_judge * Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_judgeScoe"));
                        Log.e("===判断", right_judge + "分数" + judge);
                        int right_radio = questionBankService.getRadio(TopicActivity1.this);
                        int radio = right_radio * Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_readioSocre"));
                        Log.e("===单选", right_radio + "分数" + radio);
                        int right_multi = questionBankService.getMulti(TopicActivity1.this);
                        int multi = right_multi * Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_multiSocre"));
                        Log.e("===多选", right_multi + "分数" + multi);
                        int right = judge + radio + multi;
                        int num_right = right_judge + right_radio + right_multi;
                        int e_total_num = Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_totalNum"));
                        // Everything not counted as correct is counted as wrong; with e_totalNum =
                        // 100 and num_right = 85, num_wrong = 15.
                        int num_wrong = e_total_num - num_right;
                        Log.e("==考试卷", e_total_num + "答对" + num_right + "答错" + num_wrong);
                        //得到日期
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR); // 获取当前年份
                        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
                        // Calendar.MONTH is zero-based, so 1 is added; the date string has no zero
                        // padding, so the fifth of March gives month 3 and day 5.
                        mMonth = Integer.valueOf(mMonth) + 1;
                        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
                        String data = mYear + "-" + mMonth + "-" + mDay;
                        myApp = (MyApp) getApplication();
                        //获得考试类型
                        String exam_type = myApp.getExam_type();
                        Log.e("===考试", exam_type);
                        // With no correct answers, nothing is saved or uploaded; a toast is shown
                        // and the screen closes, since the time is up.
                        if (num_right != 0) {
                            if (exam_type.equals("1")) {
                                String grade = String.valueOf(right);
                                // Integer division truncates the accuracy: 85 of 100 gives 85, and
                                // 2 of 3 gives 66, stored as "66%".
                                int accur = num_right * 100 / e_total_num;
                                String string_right = String.valueOf(num_right);
                                String string_accur = String.valueOf(accur) + "%";
                                String exam_total = String.valueOf(e_total_num);
                                String wrong = String.valueOf(num_wrong);

                                //将考试题目对的个数写到本地
                                Xml_Operate_well.Write(Xml_Operate_well.WriteXml(string_right), "well.xml");
                                //传递正式考试数据存进缓存
                                SPUtil.putString(TopicActivity1.this, "zh_exam_data", data);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_usetime", usedTime);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_daticount", exam_total);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_rightcount", string_right);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_wrongcount", wrong);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_accur", string_accur);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_grade", grade);

                                // The screen closes only from getInfo's onResponse when the reply
                                // parses as JSON; on a network error it stays open.
                                getInfo(grade, "2356984230");

                            } else {
                                // 添加练习考试成绩
                                tc.addTestScore(right, num_right, num_wrong,
                                        e_total_num, data, usedTime);
                                Intent intent = new Intent();
                                intent.putExtra("MODE", 1);
                                intent.setClass(TopicActivity1.this,
                                        DetailsRecordActivity.class);
                                startActivity(intent);
                                finish();
                            }


                        } else {
                            Toast.makeText(TopicActivity1.this, "您还没有答题！",
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * Uploads a formal exam score: score is sent as "score" and examRand as "exam_rand", together
     * with the stored token and the app version code.
     */
    public void getInfo(final String score, final String examRand) {
        final Map<String, String> params = new HashMap<>();
        params.put("token", SPUtil.getString(this, "token"));
        params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
        params.put("score", score);
        params.put("exam_rand", examRand);
        // The callback's onBefore shows the loading dialog, and onError or onResponse dismisses
        // it.
        NetUtils.getDataFromServerByJson(this, UrlUntils.ExamScore, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                // Created lazily and reused by later uploads from the same screen.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(TopicActivity1.this);
                }
                loadingDialog.show();
                loadingDialog.setLoadingText("上传中");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("提交成绩失败>>" + e.getMessage());
                ToastUtils.showNetErrorToast(TopicActivity1.this);
                // After a failed upload the exam screen stays open, so the user can submit again.
                loadingDialog.dismiss();

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("提交成绩成功>>" + response);
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt gives 0 when "code" is absent; a code of 200 or any other value
                        // shows the server message and opens ZhdetailsRecordActivity, so only a
                        // reply that is not JSON keeps this screen open.
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        if (code == 200) {
                            Toast.makeText(TopicActivity1.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TopicActivity1.this, ZhdetailsRecordActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(TopicActivity1.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TopicActivity1.this, ZhdetailsRecordActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showNetErrorToast(TopicActivity1.this);
                    }
                } finally {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

            }
        });
    }


    /**
     * Lets a page fragment jump the pager straight to a given page index.
     */
    private TopicFragmentCallBacks getTopicFragmentCallBacks() {
        return new TopicFragmentCallBacks() {
            @Override
            public void snapToScreen(int whichScreen) {
                topic_pager.setCurrentItem(whichScreen);
            }
        };
    }

    /**
     * The adapter comes from the controller, built on the support fragment manager with the
     * callbacks above.
     */
    private FragmentPagerAdapter getPagerAdapter() {
        FragmentPagerAdapter fpa = tc.getPagerAdapter(getSupportFragmentManager(), topicFragmentCallBacks);
        fpa.notifyDataSetChanged();
        return fpa;
    }

    @Override
    public void onBackPressed() {
        // Outside mode 4 the current page is saved through the controller before the normal back
        // action; in mode 4 back applies the same elapsed-time limits as toSubmit, so it opens the
        // submit dialog instead of leaving.
        if (mode != 4) {
            // 如果不是考试就保存记录
            tc.dataSave(topic_pager.getCurrentItem());
            super.onBackPressed();
        } else {
            String usedTime = ch_topic_test_1.getText().toString();
            Log.e("==date===使用的时间", usedTime + "data");
            String s_value = SPUtil.getString(TopicActivity1.this, "s_value");
            String s_param = SPUtil.getString(TopicActivity1.this, "s_param");
            if (s_param.equals("1")) {
                if (s_value.equals("2")) {
                    if (Integer.valueOf(usedTime) >= 120) {

                        submitTest();
                    } else {
                        Toast.makeText(TopicActivity1.this, "开考2分钟后才可以提交！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (Integer.valueOf(usedTime) >= 120) {
                        submitTest();
                    } else {
                        Toast.makeText(TopicActivity1.this, "开考2分钟后才可以提交！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (Integer.valueOf(usedTime) >= 300) {
                    submitTest();
                } else {
                    Toast.makeText(TopicActivity1.this, "开考5分钟后才可以提交！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Confirm dialog with cancel; confirming scores the paper as in submitOnTimeUp, but when
     * nothing is answered correctly it only shows a toast and leaves the exam running.
     */
    private void submitTest() {
        CustomoneDialog.Builder builder = new CustomoneDialog.Builder(
                this);
        builder.setMessage("您确定提交试卷？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String usedTime = ch_topic_test_1.getText().toString();
                        int right_judge = questionBankService.getJudge(TopicActivity1.this);
                        int judge = right_judge * Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_judgeScoe"));
                        Log.e("===判断", "答对数" + right_judge + "分数" + judge);
                        int right_radio = questionBankService.getRadio(TopicActivity1.this);
                        int radio = right_radio * Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_readioSocre"));
                        Log.e("===单选", "答对数" + right_radio + "分数" + radio);
                        int right_multi = questionBankService.getMulti(TopicActivity1.this);
                        int multi = right_multi * Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_multiSocre"));
                        Log.e("===多选", "答对数" + right_multi + "分数" + multi);
                        int right = judge + radio + multi;
                        int num_right = right_judge + right_radio + right_multi;
                        int e_total_num = Integer.parseInt(SPUtil.getString(TopicActivity1.this, "e_totalNum"));
                        int num_wrong = e_total_num - num_right;
                        Log.e("==考试卷", e_total_num + "答对" + num_right + "答错" + num_wrong);
                        //得到日期
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR); // 获取当前年份
                        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
                        mMonth = Integer.valueOf(mMonth) + 1;
                        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
                        String data = mYear + "-" + mMonth + "-" + mDay;
                        myApp = (MyApp) getApplication();
                        //获得考试类型
                        String exam_type = myApp.getExam_type();
                        // num_right is the sum of the three per-type counts, so a paper with zero
                        // correct answers of every type saves and uploads nothing.
                        if (num_right != 0) {
                            if (exam_type.equals("1")) {
                                String grade = String.valueOf(right);
                                int accur = num_right * 100 / e_total_num;
                                String string_right = String.valueOf(num_right);
                                String string_accur = String.valueOf(accur) + "%";
                                String exam_total = String.valueOf(e_total_num);
                                String wrong = String.valueOf(num_wrong);

                                //将考试题目对的个数写到本地
                                Xml_Operate_well.Write(Xml_Operate_well.WriteXml(string_right), "well.xml");
                                //传递正式考试数据存进缓存
                                SPUtil.putString(TopicActivity1.this, "zh_exam_data", data);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_usetime", usedTime);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_daticount", exam_total);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_rightcount", string_right);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_wrongcount", wrong);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_accur", string_accur);
                                SPUtil.putString(TopicActivity1.this, "zh_exam_grade", grade);

                                getInfo(grade, "2356984230");

                            } else {
                                // 添加练习考试成绩
                                tc.addTestScore(right, num_right, num_wrong,
                                        e_total_num, data, usedTime);
                                Intent intent = new Intent();
                                intent.putExtra("MODE", 1);
                                intent.setClass(TopicActivity1.this,
                                        DetailsRecordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            dialog.dismiss();

                        } else {
                            Toast.makeText(TopicActivity1.this, "您还没有答题！",
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
        // Cancelling only closes the dialog; the timer and countdown keep running.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }
}
