/*
 * For each question, adds a description row and then one tappable row per answer, all as direct
 * children of this layout. A tap updates the answers' selected flags, rebuilds that question's
 * answer string into its slot in indexAnswers and recolours its rows. The listener then gets that
 * string and whether every slot is filled. The flags live on the caller's Answer objects, so they
 * persist there.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.Answer;
import com.obdatix.common.entity.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows questions with their options to tap. Each question's answer reads "qid-oid,qid-oid"
 * (null while unanswered); the listener hears of each tap and whether all are answered.
 */
public class QuestionLayout extends LinearLayout {
    private final List<String> indexAnswers = new ArrayList<>();
    private OnQuestionListener listener;

    public QuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<Question> questions) {
        removeAllViews();
        indexAnswers.clear();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // One slot per question; null means unanswered, which the completeness test relies on.
            indexAnswers.add(null);
            TextView description = new TextView(getContext());
            description.setText(question.description);
            addView(description);
            for (Answer answer : question.answers) {
                TextView option = new TextView(getContext());
                option.setText(answer.optionTitle);
                option.setPadding(24, 12, 24, 12);
                option.setTag(answer);
                int index = i;
                option.setOnClickListener(v -> choose(index, question, answer));
                addView(option);
            }
        }
    }

    private void choose(int index, Question question, Answer answer) {
        if (!question.multi) {
            for (Answer other : question.answers) {
                other.selected = false;
            }
        }
        // Single choice: all flags were just cleared, so the tapped answer always ends selected,
        // even on a second tap. Multi choice: the flag toggles.
        answer.selected = !answer.selected || !question.multi;
        StringBuilder sb = new StringBuilder();
        for (Answer a : question.answers) {
            if (a.selected) {
                // Selected options join in list order, e.g. question 7 with options 2 and 5
                // selected gives "7-2,7-5".
                sb.append(sb.length() > 0 ? "," : "").append(question.id).append('-').append(a.optionId);
            }
        }
        // Clearing a multi question's last option puts null back, so the form is incomplete again.
        indexAnswers.set(index, sb.length() > 0 ? sb.toString() : null);
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof Answer && question.answers.contains(tag)) {
                ((TextView) getChildAt(i)).setTextColor(Color.parseColor(((Answer) tag).selected ? "#FF00C583" : "#FF172238"));
            }
        }
        if (listener != null) {
            // The string is only the tapped question's, and it is empty once that question is
            // cleared.
            listener.isFullSelect(sb.toString(), !indexAnswers.contains(null));
        }
    }

    public void setListener(OnQuestionListener listener) {
        this.listener = listener;
    }

    public List<String> getIndexAnswers() {
        return indexAnswers;
    }

    public interface OnQuestionListener {
        void isFullSelect(String answer, boolean isFullSelect);
    }
}
