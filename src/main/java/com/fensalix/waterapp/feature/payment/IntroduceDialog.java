/*
 * Shows a dialog fragment with a six-page tutorial pager and a circle indicator, where each page
 * is an image and a text. Factory.newInstance stores the requested topic in the arguments bundle,
 * onAttach reads it back into topic, and onCreateView builds an IntroPagerAdapter with it. The
 * adapter chooses the concept images and strings for topic 1 and the basic images with tip strings
 * for any other value, and it inflates a fresh page view for each position. onDestroyView clears
 * viewCache after the base class has torn down the view.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.ui.WrapHeightViewPager;

import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

public final class IntroduceDialog extends BaseDialogFragment {
    public static final Factory FACTORY = new Factory();
    /**
     * Second name for the same Factory object; both fields refer to one instance.
     */
    public static final Factory Companion = FACTORY;

    public HashMap viewCache;
    /**
     * Stays 1, the concept pages, when there are no arguments or the bundle has no topic key.
     */
    public int topic = 1;

    public static final class Factory {
        // Creates a dialog that shows the pages of the given topic.
        public final IntroduceDialog newInstance(int topic) {
            IntroduceDialog dialog = new IntroduceDialog();
            Bundle args = new Bundle();
            // The key must match the one onAttach reads, or the dialog shows the default topic.
            args.putInt("topic", topic);
            dialog.setArguments(args);
            return dialog;
        }

        public Factory() {}
    }

    public static final class IntroPagerAdapter extends PagerAdapter {
        /**
         * 1 selects the concept pages; every other value, including 0 or negatives, selects the
         * basic pages.
         */
        public final int tropic;

        @Override
        public int getCount() {
            // Fixed at six to match cases 0 to 5 below; a larger count would reach the default
            // branches and throw IllegalStateException.
            return 6;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the inflated view itself, since instantiateItem returns
            // it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, so the explicit addView below is the one place the page
            // joins the container; destroyItem mirrors it with removeView.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_introduce, container, false);
            int icon;
            // Topic 1 shows the concept pages, any other topic the basic tips.
            if (this.tropic == 1) {
                ImageView iconView = (ImageView) view.findViewById(ViewIds.iconIv);
                switch (position) {
                    case 0:
                        icon = R.drawable.setting_tutorial_concept_1;
                        break;
                    case 1:
                        icon = R.drawable.setting_tutorial_concept_2;
                        break;
                    case 2:
                        icon = R.drawable.setting_tutorial_concept_3;
                        break;
                    case 3:
                        icon = R.drawable.setting_tutorial_concept_4;
                        break;
                    case 4:
                        icon = R.drawable.setting_tutorial_concept_5;
                        break;
                    case 5:
                        icon = R.drawable.setting_tutorial_concept_6;
                        break;
                    default:
                        throw new IllegalStateException();
                }

                iconView.setImageResource(icon);
                TextView descText = (TextView) view.findViewById(ViewIds.descriptionTxt);
                String description;
                switch (position) {
                    case 0:
                        description = view.getContext().getString(R.string.setting_tutorial_concept_1);
                        break;
                    case 1:
                        description = view.getContext().getString(R.string.setting_tutorial_concept_2);
                        break;
                    case 2:
                        // The only description formatted with an argument, the integer 6.
                        description = view.getContext().getString(R.string.setting_tutorial_concept_3, new Object[]{6});
                        break;
                    case 3:
                        description = view.getContext().getString(R.string.setting_tutorial_concept_4);
                        break;
                    case 4:
                        description = view.getContext().getString(R.string.setting_tutorial_concept_5);
                        break;
                    case 5:
                        description = view.getContext().getString(R.string.setting_tutorial_concept_6);
                        break;
                    default:
                        throw new IllegalStateException();
                }

                descText.setText(description);
            } else {
                ImageView iconView = (ImageView) view.findViewById(ViewIds.iconIv);
                switch (position) {
                    case 0:
                        icon = R.drawable.setting_tutorial_basic_1;
                        break;
                    case 1:
                        icon = R.drawable.setting_tutorial_basic_2;
                        break;
                    case 2:
                        icon = R.drawable.setting_tutorial_basic_3;
                        break;
                    case 3:
                        icon = R.drawable.setting_tutorial_basic_4;
                        break;
                    case 4:
                        icon = R.drawable.setting_tutorial_basic_5;
                        break;
                    case 5:
                        icon = R.drawable.setting_tutorial_basic_6;
                        break;
                    default:
                        throw new IllegalStateException();
                }

                iconView.setImageResource(icon);
                TextView descText = (TextView) view.findViewById(ViewIds.descriptionTxt);
                switch (position) {
                    case 0:
                        // icon is reused here to hold a string resource id, which setText(int)
                        // resolves to text.
                        icon = R.string.setting_tutorial_tips_1_longpress;
                        break;
                    case 1:
                        icon = R.string.setting_tutorial_tips_2;
                        break;
                    case 2:
                        icon = R.string.setting_tutorial_tips_3;
                        break;
                    case 3:
                        icon = R.string.setting_tutorial_tips_4;
                        break;
                    case 4:
                        icon = R.string.setting_tutorial_tips_5;
                        break;
                    case 5:
                        icon = R.string.setting_tutorial_tips_6;
                        break;
                    default:
                        throw new IllegalStateException();
                }

                descText.setText(icon);
            }

            container.addView(view);
            return view;
        }

        // Reports every item as changed so pages are rebuilt.
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager destroys
            // and re-instantiates every page instead of keeping any.
            return -2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public IntroPagerAdapter(int tropic) {
            this.tropic = tropic;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = this.getArguments();
        // Runs before onCreateView in the fragment lifecycle, so the adapter built there sees the
        // topic from the arguments.
        this.topic = arguments != null ? arguments.getInt("topic", 1) : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_introduce, container, false);
        ((WrapHeightViewPager)view.findViewById(ViewIds.pager)).setAdapter(new IntroPagerAdapter(this.topic));
        ((CircleIndicator)view.findViewById(ViewIds.pageIndicator)).setViewPager((ViewPager)((WrapHeightViewPager)view.findViewById(ViewIds.pager)));
        return view;
    }

    public void clearViewCache() {
        // viewCache may be null, and then there is nothing to clear.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
