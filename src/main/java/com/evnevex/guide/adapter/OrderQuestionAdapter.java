/*
 * Shows order questions as single-title rows and reports the tapped row's OrderQuestion to an
 * optional OnQuestionClickListener; a null list gives zero rows.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.OrderQuestion;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class OrderQuestionAdapter extends RecyclerView.Adapter {

    private Context context;
    List<OrderQuestion> questions;

    OnQuestionClickListener listener;

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    public OrderQuestionAdapter(List<OrderQuestion> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }

    /**
     * Public factory behind onCreateViewHolder. viewType is ignored, so every row uses the same
     * layout.
     */
    public OrderQuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        return new OrderQuestionViewHolder(LayoutInflater.from(context).inflate(R.layout.order_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OrderQuestionViewHolder) holder, position);
    }

    public void bindViewHolder(OrderQuestionViewHolder holder, int position) {
        // Position indexes questions directly. The listener field is read when a row is tapped,
        // not when it is bound, so setListener also affects rows already on screen, and a null
        // listener makes taps do nothing.
        final OrderQuestion question = questions.get(position);
        holder.titleView.setText(question.title);
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionClick(question);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (questions == null) ? 0 : questions.size();
    }

    static class OrderQuestionViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.question_title)
        TextView titleView;

        View clickView;

        public OrderQuestionViewHolder(View itemView) {
            super(itemView);
            clickView = itemView;
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    public interface OnQuestionClickListener {

        void onQuestionClick(OrderQuestion question);
    }
}
