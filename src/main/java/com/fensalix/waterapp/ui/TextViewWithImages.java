package com.fensalix.waterapp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import com.fensalix.waterapp.feature.payment.Intrinsics;
import com.fensalix.waterapp.feature.payment.MatchGroup;
import com.fensalix.waterapp.feature.payment.MatchResult;
import com.fensalix.waterapp.feature.payment.NewlineMatcher;

import java.util.Iterator;

public final class TextViewWithImages extends TextView {

    // Replaces each [img src=name] tag with the drawable resource of that name
    @Override
    public void setText(CharSequence text, BufferType type) {
        // text must not be null; a null text throws before any parsing.
        Intrinsics.checkParameterIsNotNull(text, "text");
        Spannable s = Spannable.Factory.getInstance().newSpannable(text);

        // Tag names may contain only letters, digits and underscores, and other tags stay as plain
        // text. The search starts at index 0.
        for (Iterator iterator = NewlineMatcher.findAll$default(new NewlineMatcher("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q]\\E"), text, 0, 2, null).iterator(); iterator.hasNext();) {
            MatchResult match = (MatchResult) iterator.next();
            MatchGroup group = (MatchGroup) match.groups().get(1);
            if (group  != null) {
                Context context = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                Resources resources = context.getResources ( );
                String name = group.value();
                Context packageContext = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(packageContext, "context");
                // getIdentifier returns 0 when no drawable has that name.
                int icon = resources.getIdentifier ( name, "drawable", packageContext.getPackageName ( ) );
                // The span covers the whole tag. The range end is inclusive, hence the + 1, so
                // "a[img src=x]b" is spanned from 1 to 12. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
                s.setSpan(( Object ) new ImageSpan ( this.getContext ( ), icon), ( int ) match.range ( ).getStart ( ),  ( int ) match.range ( ).getLast ( ) + 1, 17);
            }else
                throw new NullPointerException();

        }

        super.setText(( CharSequence ) s, type );
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyleAttr) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super(context, attrs, defStyleAttr);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
        this( context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr );
    }
    public TextViewWithImages(Context context) {
        this( context, (AttributeSet) null, 0, 6, (ConstructorMarker) null);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        this( context, attrs, 0, 4, (ConstructorMarker) null);
    }

}
