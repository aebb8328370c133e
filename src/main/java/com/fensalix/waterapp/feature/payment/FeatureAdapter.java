/*
 * Shows the premium feature cards in a RecyclerView. Each item inflates item_feature, and the
 * holder fills its Lottie animation, title and description from the PremiumFeature at that
 * position in FEATURES. The array's length gives the item count and its order gives the display
 * order.
 */
package com.fensalix.waterapp.feature.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fensalix.waterapp.china.R;

public final class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 shows Repeat and position 4 shows Theme, so reordering this array reorders the
     * cards.
     */
    public static final PremiumFeature[] FEATURES = {PremiumFeature.Repeat, PremiumFeature.Account, PremiumFeature.Tag, PremiumFeature.Notes, PremiumFeature.Theme};

    static {
        new CompanionMarker(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeatureViewHolder) {
            View view = holder.itemView;
            // Tags the item view with "feature-" plus its adapter position, for example
            // "feature-2" for the Tag card.
            view.setTag(getFeatureTag(((FeatureViewHolder) holder).getAdapterPosition()));
            ((FeatureViewHolder) holder).bind(FEATURES[position]);
        }
    }

    @Override
    public int getItemCount() {
        return FEATURES.length;
    }

    /**
     * Builds the view tag from an index, so index 3 gives "feature-3".
     */
    public final String getFeatureTag(int index) {
        return "feature-" + index;
    }

    public static final class FeatureViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(itemView), so itemView is already set when these
         * lookups happen once per holder.
         */
        public final LottieAnimationView lottieView = ((LottieAnimationView) this.itemView.findViewById(ViewIds.lottie));
        public final TextView titleView = ((TextView) this.itemView.findViewById(ViewIds.featureTitleTxt));
        public final TextView descriptionView = ((TextView) this.itemView.findViewById(ViewIds.featureDescriptionTxt));

        public FeatureViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Sets the animation resource and both texts for one feature, and each case returns as
         * soon as its three views are filled.
         */
        public final void bind(PremiumFeature feature) {
            switch (feature) {
                case Repeat:
                    this.lottieView.setAnimation(R.raw.lottie_premium_repeat);
                    this.titleView.setText(R.string.repeattask_premium_card_title);
                    this.descriptionView.setText(R.string.repeattask_premium_card_context);
                    return;
                case Account:
                    this.lottieView.setAnimation(R.raw.lottie_premium_sync);
                    this.titleView.setText(R.string.account_premium_card_title);
                    this.descriptionView.setText(R.string.account_premium_card_context);
                    return;
                case Tag:
                    this.lottieView.setAnimation(R.raw.lottie_premium_card_tag);
                    this.titleView.setText(R.string.tag_premium_card_title);
                    this.descriptionView.setText(R.string.tag_premium_card_context);
                    return;
                case Notes:
                    this.lottieView.setAnimation(R.raw.lottie_premium_checklist);
                    this.titleView.setText(R.string.notes_premium_card_title);
                    this.descriptionView.setText(R.string.notes_premium_card_context);
                    return;
                case Theme:
                    this.lottieView.setAnimation(R.raw.lottie_premium_theme);
                    // The Theme card takes its title and description from the
                    // location_premium_card strings.
                    this.titleView.setText(R.string.location_premium_card_title);
                    this.descriptionView.setText(R.string.location_premium_card_context);
                    return;
                // Reached only for PremiumFeature values not listed above, and the views then keep
                // whatever they showed before.
                default:
                    return;
            }
        }
    }

    /**
     * Holds no state, and its second constructor ignores the marker argument and runs the
     * no-argument one.
     */
    public static final class CompanionMarker {
        public CompanionMarker() {
        }

        public CompanionMarker(ConstructorMarker marker) {
            this();
        }
    }
}
