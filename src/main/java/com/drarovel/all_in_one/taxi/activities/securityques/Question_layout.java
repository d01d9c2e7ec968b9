/*
 * Builds in code a vertical pair of views, the question's text above an empty answer field. The
 * typed answer is kept in a public field, so the screen that collects answers can read it from
 * each view.
 */
package com.drarovel.all_in_one.taxi.activities.securityques;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.multiService.model.ModelAppConfig.DataBean.GeneralConfigBean.SecurityQuestionsBean;

import java.util.List;

/**
 * One security question and its answer field; ANSWER_VALUE follows the typed text.
 */
public class Question_layout extends LinearLayout {
    /**
     * Updated after every edit, so it matches the field's current text; it stays "" until the user
     * types.
     */
    public String ANSWER_VALUE = "";

    public Question_layout(Context context, SecurityQuestionsBean question, List<SecurityQuestionsBean> questions) {
        super(context);
        setOrientation(VERTICAL);
        TextView text = new TextView(context);
        text.setText(question.getQuestion());
        addView(text);
        EditText answer = new EditText(context);
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged records anything; the other two callbacks are left empty.
                ANSWER_VALUE = s.toString();
            }
        });
        addView(answer);
    }
}
