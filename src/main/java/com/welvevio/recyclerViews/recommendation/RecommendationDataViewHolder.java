/*
 * Shows one recommendation as a card with name, description, background and author logo, and opens
 * the routine editor for it on tap. bind resets the reused views on every call, cancelling pending
 * Picasso loads and clearing images before choosing a background.
 */
package com.welvevio.recyclerViews.recommendation;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routineEditor.RoutineEditorController;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;
import com.welvevio.yonomilib.interfaces.IApp;

import java.util.Random;

public class RecommendationDataViewHolder extends AbsViewHolder<RecommendationData> {

    @BindView(R.id.card_view)
    CardView cardView;

    @BindView(R.id.imgBackground)
    ImageView imgBackground;

    @BindView(R.id.name)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.authored_by_logo)
    ImageView authoredByLogo;

    /**
     * Group id handed in by the adapter and forwarded to the routine editor.
     */
    private String source;
    private BaseController controller;

    public RecommendationDataViewHolder(View itemView, BaseController controller, String source) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.controller = controller;
        this.source = source;
    }

    /**
     * Leaves controller null; the activity argument is not stored.
     */
    @Deprecated
    public RecommendationDataViewHolder(View itemView, IApp.IActivity activity, String source) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.source = source;
    }

    @Override
    public void bind(RecommendationData item) {
        // The listener is replaced on each bind and captures the current item, so a reused row
        // opens the recommendation it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoutineEditorController.RoutineEditorBuilder builder = new RoutineEditorController.RoutineEditorBuilder();
                builder.withRecData(item);
                builder.withGroupId(source);
                builder.withCreatedType("rec-user");
                // The editor gets this recommendation, the group id and the created type rec-user,
                // then is pushed horizontally from controller.
                builder.build().pushControllerHorizontal(controller);
            }
        });
        title.setText(item.getName());
        description.setText(item.getDescription());
        // Cancelling first stops a slower load started for an earlier item from landing here after
        // rebinding.
        Picasso.get().cancelRequest(imgBackground);
        imgBackground.setImageDrawable(null);

        // With no UI data, the card gets a random opaque color picked anew on each bind. A UI
        // without a background URL uses its own color, and otherwise the URL is loaded as the
        // background image.
        if (item.getRecommendationUi() == null) {
            Random random = new Random();
            int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));

            cardView.setCardBackgroundColor(color);
        } else if((item.getRecommendationUi().getBackgroundUrl() == null || item.getRecommendationUi().getBackgroundUrl().isEmpty())) {
            cardView.setCardBackgroundColor(item.getRecommendationUi().getBackgroundColorInt());
        } else {
            Picasso.get().load(item.getRecommendationUi().getBackgroundUrl()).into(imgBackground);
        }


        // A null or empty author URL cancels and clears the logo, so the previous one is not left
        // showing.
        if (item.getAuthoredByImageUrl() != null && !item.getAuthoredByImageUrl().isEmpty()) {
            Picasso.get().load(item.getAuthoredByImageUrl()).into(authoredByLogo);
        } else {
            Picasso.get().cancelRequest(authoredByLogo);
            authoredByLogo.setImageDrawable(null);
        }
    }
}
