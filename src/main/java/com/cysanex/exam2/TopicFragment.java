/*
 * Builds the scrollable view for one exam question, taken by position from the list a shared
 * TopicController holds, and scores the user's answer. setController and setCallBack store static
 * state that every instance reads, so both must run before a fragment is built with a position,
 * scored, or moved on. onCreateView picks the layout by the question's type: 1 and 3 become
 * RadioButtons in a RadioGroup, while 2 becomes CheckBoxes with a confirm button and hidden
 * RadioButtons. Choices, right and wrong counts and the option order map are stored through the
 * controller per position, so a rebuilt fragment can restore them. After a scored answer,
 * TopicFragmentCallBacks.snapToScreen moves to the next question.
 */
package com.cysanex.exam2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivolia.leigo.util.SPUtil;

import com.cysanex.exam2.adapter.TopicFragmentCallBacks;
import com.cysanex.exam2.controller.TopicController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per question; the question is picked by mPosition and its fields are read from
 * dataMap under the keys question, type, imageurl, opt1 to opt4 and answer.
 */
public class TopicFragment extends Fragment {

    /**
     * Bundle key under which mPosition survives recreation, so onCreate can reload dataMap for the
     * same question.
     */
    private static final String KEY_POSITION = "TopicFragment:POSITION";
    /**
     * Option letters indexed by option slot: slot 0 (opt1) is "A", slot 3 (opt4) is "D". A fifth
     * option would overrun this array.
     */
    private static final String[] PRESUFFIX = {"A", "B", "C", "D"};
    /**
     * Static and shared by every TopicFragment; set only through setController, which must run
     * before any fragment reads the topic list.
     */
    private static TopicController topicController;
    private static int topicMode;
    private static TopicFragmentCallBacks topicFragmentCallBacks;
    private static Context context;
    private static Activity activity;
    /**
     * Index into topicController.getTopicList(); it is shown as mPosition + 1 and passed as
     * mPosition + 1 to getDaoId.
     */
    private int mPosition;//相当于题目id
    private Map<String, Object> dataMap;
    private RadioGroup rg_topic;
    /**
     * One button per option slot; for multi-choice these stay invisible and only keep rg_topic
     * populated for the controller's helpers.
     */
    RadioButton[] rbs;
    CheckBox[] res;
    /**
     * Letters of the options actually shown. Single choice keeps each letter at its own slot,
     * while multi-choice appends them without gaps.
     */
    private String[] xuanze = new String[]{};
    /**
     * Letters ticked at the last confirm click, in slot order; it is reset to empty at the start
     * of each click.
     */
    String[] duoxuan = new String[]{};
    Button butt;

    /**
     * Needs setController to have run first, since it reads the shared controller's topic list at
     * once.
     */
    public TopicFragment(int position) {
        mPosition = position;
        dataMap = topicController.getTopicList().get(position);
        Log.e("===dataMap", dataMap.toString());
    }

    /**
     * Leaves dataMap null; onCreate fills it only when a saved position is in the bundle, so a
     * fragment built this way without saved state has no question to show.
     */
    public TopicFragment() {

    }

    /**
     * Context, activity and mode are copied from the controller once, so a later mode change on
     * the controller is not seen until this is called again.
     */
    public static void setController(TopicController topicController) {
        TopicFragment.topicController = topicController;
        context = topicController.getContext();
        // The cast requires the controller's context to be an Activity; the RadioGroup listener
        // uses it to find the checked button by id.
        activity = (Activity) context;
        topicMode = topicController.getMode();
    }

    public static void setCallBack(TopicFragmentCallBacks callBack) {
        topicFragmentCallBacks = callBack;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved position overrides whatever the constructor set, and dataMap is
        // reloaded from the shared list.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_POSITION)) {
                mPosition = savedInstanceState.getInt(KEY_POSITION);
                dataMap = topicController.getTopicList().get(mPosition);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, mPosition);
    }

    /**
     * 设置题目总布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout params object is reused for every child added below.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout topic = new LinearLayout(context);
        topic.setOrientation(LinearLayout.VERTICAL);

        TextView tv_question = new TextView(context);
        tv_question.setTextSize(24f);

        // Questions are numbered from 1, e.g. position 0 shows as "1.". The bracketed label comes
        // from getTypeLabel() and is empty for an unknown type or language.
        tv_question.setText(mPosition + 1 + "." + dataMap.get("question") + "[" + getTypeLabel(String.valueOf(dataMap.get("type"))) + "]");
        tv_question.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/A-Himalaya.ttf"));
        topic.addView(tv_question, contentParams);
        topic.setPadding(0, 20, 0, 10);

        // The image URL is only logged; no image view is added to the layout.
        if (String.valueOf(dataMap.get("imageurl")) != null && String.valueOf(dataMap.get("imageurl")) != "") {
            Log.d("TAG", "onCreateView: " + dataMap.get("imageurl"));
        }


        LinearLayout footSelect = new LinearLayout(context);

        String question_type = String.valueOf(dataMap.get("type"));
        // A type that is not numeric throws here, before any view is built.
        int type = Integer.valueOf(question_type);
        // The order map is created once per position and saved through the controller, so
        // rebuilding the same question reuses the same map for getCorrectCheckBox.
        HashMap<String, Integer> orderMap = topicController.getSavedOrderMap(mPosition);
        if (orderMap == null) {
            Log.e("==savedOrderMap", "null");
            orderMap = topicController.getOrderMap(type);
            topicController.setOrderMap(mPosition, orderMap);
        } else {
            Log.e("==savedOrderMap", "savedOrderMap");
        }

        rg_topic = new RadioGroup(context);
        LinearLayout.LayoutParams rg_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rg_layoutParams.setMargins(0, 50, 0, 0);
        rg_topic.setLayoutParams(rg_layoutParams);


        switch (type) {
            case 1://单选题

                // A missing or empty opt4 gives three slots, otherwise four; slots 1 to 3 are
                // always created.
                if (dataMap.get("opt4") == null || dataMap.get("opt4").equals("")) {
                    rbs = new RadioButton[3];
                } else {
                    rbs = new RadioButton[4];
                }
                for (int j = 0; j < rbs.length; j++) {
                    rbs[j] = new RadioButton(context);
                    String str = "opt" + (j + 1);
                    Log.v("==str", str);
                    // An empty option gets a button that is hidden and disabled and is never added
                    // to rg_topic, so the group holds only real options.
                    if (dataMap.get(str) != null && !dataMap.get(str).equals("")) {

                        rbs[j].setText(PRESUFFIX[j] + "." + dataMap.get(str));
                        rbs[j].setPadding(30, 20, 30, 20);
                        rbs[j].setTextSize(19f);
                        rbs[j].setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                        // Applied to the first button on each pass; only rbs[0] ends up carrying
                        // the group's top margin.
                        rbs[0].setLayoutParams(rg_layoutParams);
                        rg_topic.addView(rbs[j], contentParams);
                        // Kept at the option's own place, so an empty option leaves a gap.
                        xuanze = Arrays.copyOf(xuanze, j + 1);
                        xuanze[j] = PRESUFFIX[j];
                        // Slots 0 and 2 get a near-white background, giving alternate rows a
                        // different shade from 1 and 3.
                        if (j == 0 || j == 2) {
                            rbs[j].setBackgroundColor(Color.rgb(253, 253, 253));
                        }
                    } else {
                        rbs[j].setVisibility(View.INVISIBLE);
                        rbs[j].setEnabled(false);
                    }

                    Typeface mtf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/A-Himalaya.ttf");

                    rbs[j].setTypeface(mtf);

                }
                break;
            case 2://多选题
                // Both arrays get the same length, so later loops over rbs.length also index res
                // safely.
                if (dataMap.get("opt4") == null || dataMap.get("opt4").equals("")) {
                    rbs = new RadioButton[3];
                    res = new CheckBox[3];
                } else {
                    rbs = new RadioButton[4];
                    res = new CheckBox[4];
                }
                for (int j = 0; j < rbs.length; j++) {
                    String str = "opt" + (j + 1);
                    Log.v("==str", str);
                    // Empty options still get both widgets, kept invisible, so every slot of rbs
                    // and res is non-null for the click handler.
                    if (dataMap.get(str) == null || dataMap.get(str).equals("")) {

                        rbs[j] = new RadioButton(context);
                        rbs[j].setVisibility(View.INVISIBLE);

                        res[j] = new CheckBox(context);
                        res[j].setVisibility(View.INVISIBLE);

                    } else {
                        rbs[j] = new RadioButton(context);

                        // Multi-choice answers are made with the CheckBoxes; the RadioButton stays
                        // invisible but is still added to rg_topic for the controller's helpers.
                        rbs[j].setVisibility(View.INVISIBLE);

                        res[j] = new CheckBox(context);

                        rbs[j].setText(PRESUFFIX[j] + "." + dataMap.get(str));
                        res[j].setText(PRESUFFIX[j] + "." + dataMap.get(str));
                        res[j].setPadding(30, 20, 30, 20);
                        res[j].setTextSize(19f);

                        rbs[j].setPadding(30, 20, 30, 20);
                        rbs[j].setTextSize(19f);
                        rbs[j].setButtonDrawable(getResources().getDrawable(android.R.color.transparent));

                        rg_topic.addView(rbs[j], contentParams);
                        res[0].setLayoutParams(rg_layoutParams);
                        // CheckBoxes go straight into the question layout, above rg_topic, which
                        // is added last.
                        topic.addView(res[j], contentParams);


                        // Appended without gaps: with opt2 empty, xuanze becomes [A, C, D] rather
                        // than keeping an empty second place.
                        xuanze = Arrays.copyOf(xuanze, xuanze.length + 1);
                        xuanze[xuanze.length - 1] = PRESUFFIX[j];



                        if (j == 0 || j == 2) {
                            rbs[j].setBackgroundColor(Color.rgb(253, 253, 253));
                        }

                    }
                    Typeface mtf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/A-Himalaya.ttf");

                    rbs[j].setTypeface(mtf);
                    res[j].setTypeface(mtf);


                }
                butt = new Button(context);
                Typeface mtf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/A-Himalaya.ttf");
                butt.setTypeface(mtf);
                // The label is set only for language "1" or "2"; any other stored value leaves the
                // button with no text.
                if (SPUtil.getString(context, "language").equals("1")) {
                    butt.setText("确定");
                } else if (SPUtil.getString(context, "language").equals("2")) {
                    butt.setText("\u0f42\u0f4f\u0f53\u0f0b\u0f41\u0f7a\u0f63");
                }

                butt.setEnabled(true);
                topic.addView(butt, contentParams);
                Log.e("==button", "button");

                // orderMap is reassigned above, so it is not effectively final; this copy lets the
                // anonymous listener capture it.
                HashMap finalOrderMap = orderMap;
                butt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The question is marked answered before scoring, so a rebuilt view takes
                        // the restore path below.
                        topicController.setSelectedFlag(mPosition, true);

                        CheckBox[] cbx;
                        // Sized like res, but filled only at ticked slots; null marks an unticked
                        // box in the colouring loops.
                        if (dataMap.get("opt4") == null || dataMap.get("opt4").equals("")) {

                            cbx = new CheckBox[3];
                        } else {
                            cbx = new CheckBox[4];
                        }
                        // Built as indices with trailing commas, e.g. ticking slots 0 and 2 saves
                        // "0,2,".
                        String checkedIndices = "";
                        List<String> list = new ArrayList<>();
                        duoxuan = new String[]{};
                        for (int i = 0; i < res.length; i++) {
                            Log.e("=res", res[i].isChecked() + "=" + i);
                            if (res[i].isChecked()) {
                                checkedIndices += i + ",";
                                cbx[i] = res[i];
                                Log.e("===emp", checkedIndices);
                                duoxuan = Arrays.copyOf(duoxuan, duoxuan.length + 1);
                                duoxuan[duoxuan.length - 1] = PRESUFFIX[i];
                                // list gets letters in slot order, e.g. ticking C then A still
                                // yields [A, C].
                                list.add(PRESUFFIX[i]);
                            }
                        }

                        topicController.setSelecetedChoice(mPosition, checkedIndices);

                        // The stored answer is split into single letters, e.g. "AC" becomes ["A",
                        // "C"], for an ordered compare with list.
                        char[] chars = ((String) dataMap.get("answer")).toCharArray();

                        String[] strings = new String[chars.length];
                        for (int i = 0; i < chars.length; i++) {
                            strings[i] = String.valueOf(chars[i]);

                            Log.e("==答案", strings[i]);
                        }

                        for (int i = 0; i < duoxuan.length; i++) {
                            Log.e("=多选答案", dataMap.get("answer") + "xuanze" + duoxuan[i] + "list" + list.toString());
                        }

                        // xiangdeng needs the same length and the same order, so ticking A and C
                        // matches "AC" but not "CA".
                        if (xiangdeng(list, strings)) {
                            for (int i = 0; i < rbs.length; i++) {
                                if (cbx[i] != null) {
                                    res[i].setTextColor(Color.GREEN);
                                }
                            }
                            topicController.setRadioButtonState(rg_topic, false);

                            // getDaoId takes the 1-based question number, hence mPosition + 1.
                            topicController.addRightCount(topicController.getDaoId(mPosition + 1));
                            snapToScreen(mPosition + 1);

                            // In exam mode (topicMode 4) the confirm button stays enabled after
                            // scoring; in other modes it is disabled so the question is scored
                            // only once.
                            if (topicMode == 4) {
                                list.clear();
                                Log.e("===liet", list.toString());
                            } else {
                                butt.setEnabled(false);
                            }

                        } else {
                            // Counts are added on every click that reaches scoring, so a question
                            // left open in exam mode can be counted more than once.
                            topicController.addWrongCount(topicController.getDaoId(mPosition + 1));
                            topicController.setRadioButtonState(rg_topic, false);
                            if (topicMode == 4) {
                                list.clear();
                                Log.e("===2list", list.toString());
                                snapToScreen(mPosition + 1);
                            } else {
                                // Outside exam mode, ticked boxes turn red, and the controller's
                                // choice of correct boxes, found from orderMap, the answer and
                                // xuanze, then turns green.
                                for (int i = 0; i < rbs.length; i++) {
                                    if (cbx[i] != null) {
                                        res[i].setTextColor(Color.RED);
                                    }
                                }
                                Log.e("====联系多选错误", "res"+res+"orderMap"+finalOrderMap
                                        +"s"+(dataMap.get("answer")+"d"+xuanze));
                                CheckBox[] checkBoxes = topicController.getCorrectCheckBox(rg_topic, finalOrderMap,
                                        res, ((String) dataMap.get("answer")),xuanze);
                                for (int i = 0; i < checkBoxes.length; i++) {
                                    if (checkBoxes[i] != null) {
                                        checkBoxes[i].setTextColor(Color.GREEN);
                                    }
                                }
                                butt.setEnabled(false);
                            }
                        }
                    }
                });
                break;
            case 3://判断题
                // True/false questions always show exactly two options, opt1 and opt2, without
                // checking for empty text.
                rbs = new RadioButton[2];
                for (int j = 0; j < rbs.length; j++) {
                    rbs[j] = new RadioButton(context);
                    String str = "opt" + (j + 1);
                    Log.v("==判断", str);

                    rbs[j].setText(PRESUFFIX[j] + "." + dataMap.get(str));
                    rbs[j].setPadding(30, 20, 10, 20);
                    rbs[j].setTextSize(19f);
                    rbs[j].setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                    rbs[0].setLayoutParams(rg_layoutParams);
                    rg_topic.addView(rbs[j], contentParams);
                    xuanze = Arrays.copyOf(xuanze, xuanze.length + 1);
                    // xuanze grows by one each pass, so xuanze[j] is always its last place here
                    // and ends as [A, B].
                    xuanze[j] = PRESUFFIX[j];
                    if (j == 0) {
                        rbs[j].setBackgroundColor(Color.rgb(253, 253, 253));
                    }
                    // mtf was declared in the multi-choice case; Java scopes it to the whole
                    // switch block, and it is assigned here before use.
                    mtf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/A-Himalaya.ttf");

                    rbs[j].setTypeface(mtf);

                }


                break;
        }
        //根据答案是否显示
        if (topicController.isAnswerShow()) {
            if (topicController.getSelectedFlag(mPosition)) {
                SetSelectedRadioButton(rg_topic, topicController.getSelecetedChoice(mPosition));
            }
            // butt and res exist only for type 2, so the CheckBox branch must stay limited to that
            // type.
            if (type == 2) {
                CheckBox[] checkBoxes = topicController.getCorrectCheckBox(rg_topic, orderMap,
                        res, ((String) dataMap.get("answer")),xuanze);
                for (int i = 0; i < checkBoxes.length; i++) {
                    if (checkBoxes[i] != null) {
                        checkBoxes[i].setTextColor(Color.GREEN);
                        butt.setEnabled(false);
                    }
                }
            }
            Log.e("===答案模式", "==");

            // getAnswer runs for every type here; for type 2 it looks in rbs, which holds the
            // hidden RadioButtons.
            getAnswer();
            topicController.setRadioButtonState(rg_topic, false);

        } else {
            Log.e("===已打", "==" + topicController.getSelectedFlag(mPosition));

            //考试模式  不显示答案 显示答案对错
            if (topicController.getSelectedFlag(mPosition)) {
                if (topicMode == 4) {
                    if (type != 2) {
                        //单选题、判断题
                        Log.e("===考试单判", "==");
                        // In exam mode SetSelectedRadioButton paints the restored choice green, so
                        // its colour does not reveal whether it was right.
                        SetSelectedRadioButton(rg_topic, topicController.getSelecetedChoice(mPosition));
                    } else {
                        //多选
                        Log.e("===考试多选", "TOPicfragment==" + duoxuan.length);
                        SetSelectedRadioButton(rg_topic, topicController.getSelecetedChoice(mPosition));
                        // This overload is passed duoxuan rather than the answer and xuanze;
                        // duoxuan is filled only by a confirm click on this instance, so a fresh
                        // view passes it empty.
                        CheckBox[] checkBoxes = topicController.getCorrectCheckBox(rg_topic, orderMap,
                                res, duoxuan);
                        Log.e("=CheckBox",res+"CheckBox"+duoxuan+checkBoxes.length);
                        for (int i = 0; i < checkBoxes.length; i++) {
                            if (checkBoxes[i] != null) {

                                checkBoxes[i].setTextColor(Color.GREEN);

                            }
                        }
                        butt.setEnabled(false);
                        topicController.setRadioButtonState(rg_topic, false);
                    }


                } else {
                    Log.e("==不考试", "==");
                    if (type != 2) {
                        //没考试 显示答案对错
                        SetSelectedRadioButton(rg_topic, topicController.getSelecetedChoice(mPosition));
                        topicController.getCorrectRadioButton(rg_topic, (String) dataMap.get("answer")).setTextColor(Color.GREEN);
                        topicController.setRadioButtonState(rg_topic, false);

                    } else {
                        SetSelectedRadioButton(rg_topic, topicController.getSelecetedChoice(mPosition));
                        CheckBox[] checkBoxes = topicController.getCorrectCheckBox(rg_topic, orderMap, res, ((String) dataMap.get("answer")),xuanze);
                        Log.e("=CheckBox", "CheckBox");
                        for (int i = 0; i < checkBoxes.length; i++) {
                            if (checkBoxes[i] != null) {

                                checkBoxes[i].setTextColor(Color.GREEN);

                            }
                        }
                        butt.setEnabled(false);
                        topicController.setRadioButtonState(rg_topic, false);
                    }
                }

            }
        }

        //监听事件
        rg_topic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Multi-choice is scored by the confirm button, so changes in its hidden
                // RadioGroup are ignored.
                if (type != 2) {
                    topicController.setSelectedFlag(mPosition, true);
                    // The checked button is found through the activity by id. Its text starts with
                    // the letter, e.g. "B.Some text" gives choice "B".
                    RadioButton rd = (RadioButton) activity.findViewById(checkedId);
                    String text = rd.getText().toString();
                    int indexText = text.indexOf(".");
                    String choice = text.substring(0, indexText);
                    topicController.setSelecetedChoice(mPosition, choice);
                    int index = 0;
                    Log.e("rbs", rbs.length + "===" + rg_topic.getChildCount());
                    // index stays 0 if no rbs entry reports checked.
                    for (int i = 0; i < rbs.length; i++) {
                        if (rbs[i].isChecked()) {
                            index = i;
                            Log.e("===index", index + "");
                            break;
                        }
                    }


                    Log.e("===单选答案", choice + "data" + dataMap.get("answer"));
                    if (choice.equals(dataMap.get("answer"))) {
                        topicController.addRightCount(topicController.getDaoId(mPosition + 1));
                        snapToScreen(mPosition + 1);
                        // In exam mode all options are reset to black and only the current pick is
                        // green, so the user can still change the answer with the group passed
                        // true.
                        if (topicMode == 4) {
                            Log.e("==考试答对", "===");
                            for (int j = 0; j < rbs.length; j++) {
                                rbs[j].setTextColor(Color.BLACK);
                            }
                            rbs[index].setTextColor(Color.GREEN);
                            topicController.setRadioButtonState(rg_topic, true);
                        } else {
                            rbs[index].setTextColor(Color.GREEN);
                            topicController.setRadioButtonState(rg_topic, false);
                        }


                    } else {
                        topicController.addWrongCount(topicController.getDaoId(mPosition + 1));
                        if (topicMode == 4) {
                            Log.e("==考试答错", "===");
                            for (int j = 0; j < rbs.length; j++) {
                                rbs[j].setTextColor(Color.BLACK);
                            }
                            // In exam mode the wrong pick is also painted green, so colour hides
                            // right and wrong during an exam.
                            rd.setTextColor(Color.GREEN);

                            topicController.setRadioButtonState(rg_topic, true);
                            snapToScreen(mPosition + 1);
                        } else {
                            // Outside exam mode a wrong pick locks the group, turns red, and
                            // getAnswer marks the correct option green.
                            topicController.setRadioButtonState(rg_topic, false);
                            rbs[index].setTextColor(Color.RED);
                            getAnswer();
                        }
                    }

                }


            }

        });


        // Added last, so for multi-choice the hidden RadioButtons sit below the CheckBoxes and the
        // confirm button.
        topic.addView(rg_topic, contentParams);
        scrollView.addView(topic);
        return scrollView;
    }

    /**
     * Returns the bracketed type label for the language setting "1" or "2"; an unknown type or
     * language gives "". A non-numeric type makes parseInt throw NumberFormatException.
     */
    public String getTypeLabel(String type) {

        switch (Integer.parseInt(type)) {
            case 1:
                if (SPUtil.getString(context, "language").equals("1")) {
                    return "单选题";
                } else if (SPUtil.getString(context, "language").equals("2")) {
                    return "\u0f66\u0fa3\u0f0b\u0f42\u0f45\u0f72\u0f42\u0f0b\u0f42\u0f51\u0f58\u0f0b\u0f42\u0f66\u0f7a\u0f66\u0f0d";
                }
                break;
            case 2:
                if (SPUtil.getString(context, "language").equals("1")) {
                    return "多选题";
                } else if (SPUtil.getString(context, "language").equals("2")) {
                    return "\u0f66\u0fa3\u0f0b\u0f58\u0f44\u0f0b\u0f42\u0f51\u0f58\u0f0b\u0f42\u0f66\u0f7a\u0f66\u0f0d";
                }
                break;
            case 3:
                if (SPUtil.getString(context, "language").equals("1")) {
                    return "判断题";
                } else if (SPUtil.getString(context, "language").equals("2")) {
                    return "\u0f56\u0f62\u0fa1\u0f62\u0f0b\u0f42\u0f45\u0f7c\u0f51\u0f0d";
                }
                break;
            default:
                return "";

        }
        return "";
    }

    /**
     * Moves on only to an index inside the topic list. With 10 questions, answering position 9
     * asks for 10 and nothing happens, so the last question stays on screen.
     */
    private void snapToScreen(int Topicid) {
        if (Topicid >= topicController.getTopicList().size() || Topicid < 0) {
            return;
        }
        topicFragmentCallBacks.snapToScreen(Topicid);

    }

    /**
     * Checks and colours each child whose first text character equals str, e.g. "B" matches
     * "B.text". Exam mode colours it green, other modes red. Every child of rg must be a
     * RadioButton.
     */
    private void SetSelectedRadioButton(RadioGroup rg, String str) {
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton radiobtn = (RadioButton) rg.getChildAt(i);
            Log.e("====rb", radiobtn.getText().toString().substring(0, 1) + "se" + str);
            if (str.equals(radiobtn.getText().toString().substring(0, 1))) {
                if (topicMode == 4) {

                    radiobtn.setTextColor(Color.GREEN);

                } else {
                    radiobtn.setTextColor(Color.RED);
                }
                radiobtn.setChecked(true);


            }

        }
    }

    /**
     * True only when both hold the same number of letters and they match place by place. Two empty
     * inputs give false, because the loop never sets the flag.
     */
    public boolean xiangdeng(List<String> sx, String[] data) {
        String[] xu = sx.toArray(new String[sx.size()]);
        for (int i = 0; i < xu.length; i++) {
            Log.e("==选择我", xu[i]);
        }
        boolean flag;
        flag = false;
        if (xu == null || data == null) {

        } else if (xu.length != data.length) {

        } else {
            for (int j = 0; j < xu.length; j++) {

                Log.e("===panduan", xu[j] + "==" + data[j]);
                if (xu[j].equals(data[j])) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }

            }
            Log.e("==return", flag + "===");

        }
        return flag;
    }

    /**
     * Finds the correct RadioButton from the controller, takes its slot in rbs (0 if not found)
     * and its letter, then finds that letter's place in xuanze. For single choice the two match,
     * e.g. correct rbs[2] gives "C", and xuanze[2] is "C", so rbs[2] turns green.
     */
    public void getAnswer() {

        RadioButton correctRadioButton = topicController.getCorrectRadioButton(rg_topic, (String) dataMap.get("answer"));
        Log.e("====orderMap", "ac" + dataMap.get("answer") + correctRadioButton);
        int index = 0;
        for (int g = 0; g < rbs.length; g++) {
            if (rbs[g].equals(correctRadioButton)) {
                index = g;
                break;
            }
        }
        String r = PRESUFFIX[index];
        // If the letter is not in xuanze, index keeps the slot found in rbs.
        for (int g = 0; g < xuanze.length; g++) {
            if (r.equals(xuanze[g])) {
                index = g;
                break;
            }
        }
        rbs[index].setTextColor(Color.GREEN);
    }
}
