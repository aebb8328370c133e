/*
 * A TextView that turns [img src=name] tags in its text into ImageSpans showing the drawable
 * resource of that name from the app's own package. The conversion runs in setText on every
 * assignment, and the spanned copy is then passed to TextView.
 */
package com.fensalix.waterapp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import java.util.Iterator;

public final class TextViewWithImages extends TextView {

    // Replaces each [img src=name] tag with the drawable resource of that name
    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is rejected before any matching.
        Intrinsics.checkParameterIsNotNull(text, "text");
        Spannable s = Spannable.Factory.getInstance().newSpannable(text);

        // Names are one or more ASCII letters, digits or underscores, so a tag with any other
        // character, such as [img src=my-icon], is left as plain text. The lazy +? still takes the
        // whole name because a closing ] must follow it.
        for (Iterator iterator = new Regex("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q]\\E").findAll(text, 0).iterator(); iterator.hasNext();) {
            MatchResult match = (MatchResult) iterator.next();
            MatchGroup group = (MatchGroup) match.getGroups().get(1);
            if (group  != null) {
                Context context = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                Resources resources = context.getResources ( );
                String name = group.getValue();
                Context packageContext = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(packageContext, "context");
                // getIdentifier returns 0 when no drawable of that name exists, and in that case
                // the tag text stays visible.
                int icon = resources.getIdentifier ( name, "drawable", packageContext.getPackageName ( ) );
                // The span covers the whole tag. The range end is inclusive, hence the + 1, so
                // "a[img src=x]b" is spanned from 1 to 12.
                if (icon != 0)
                    s.setSpan(new ImageSpan ( this.getContext ( ), icon), match.getRange ( ).getStart ( ), match.getRange ( ).getLast ( ) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else
                throw new NullPointerException();

        }

        super.setText(s, type );
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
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
