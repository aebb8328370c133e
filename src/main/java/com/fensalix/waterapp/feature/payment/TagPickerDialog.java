/*
 * Shows a tag dialog in one of three modes: choosing an existing tag from a paged grid, creating a
 * tag, or editing one using name and color inputs. Arguments built by Factory.newInstance carry
 * the mode and optional tag ids. onCreateDialog parses the mode into the mode field, and
 * onActivityCreated later runs setupViews, which switches on that field, so this order must hold.
 * setupViews wires adapters, click handlers and LiveData observers to a lazily built
 * TagPickerViewModel, and results reach the host activity through Listener.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.PageIndicatorView;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TagColorEntity;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.feature.tag.TagViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.LazyKt;

public final class TagPickerDialog
        extends BaseDialogFragment {
    /**
     * Holds a single reflective reference to the viewModel property, filled in by the static
     * initializer; getViewModel reads the actual value from viewModel$delegate.
     */
    public static final KProperty[] $$delegatedProperties;
    public static final Factory Companion;
    /**
     * This field is assigned only in onCreateDialog, from the "mode" argument. setupViews switches
     * on it, and a switch on a null enum throws a NullPointerException.
     */
    public Mode mode;
    /**
     * Holds the host context cast in onAttach; it receives the selected tag and the saved tag.
     */
    public Listener callback;
    /**
     * Created in setupViews; the tag observers and the selection callback read it through
     * getTagAdapterOf.
     */
    public TagPagerAdapter tagAdapter;
    /**
     * Created in setupViews; updateSaveButton and the save handler dereference it, so they must
     * not run before setupViews has assigned it.
     */
    public TagColorAdapter tagColorAdapter;
    /**
     * Maps view ids to views for findChildView. The map is created on the first lookup and emptied
     * in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Built by ViewModelInitializer on the first getViewModel call, using the arguments and the
     * activity's application.
     */
    public final Lazy viewModel$delegate;

    public TagPickerDialog() {
        super();
        // Builds the view model lazily from the selected and edited tag ids passed as arguments.
        final class ViewModelInitializer extends Lambda<TagPickerViewModel> implements Function0<TagPickerViewModel> {
            @Override
            public final TagPickerViewModel invoke() {
                // Requires an attached activity, because getActivity returns null when the
                // fragment is not attached and getApplication would then throw.
                Activity activity = TagPickerDialog.this.getActivity();
                Long editedTagId = null;
                Application application = activity.getApplication();
                Bundle arguments = TagPickerDialog.this.getArguments();
                Long selectedTagId;
                if (arguments != null) {
                    // Bundle.getLong returns 0 for a missing key, so only a positive id counts as
                    // set. For example, a picker created without a selected id reads 0 here and
                    // passes null on.
                    selectedTagId = arguments.getLong("selected_tag_id");
                    if (!(selectedTagId.longValue() > 0L)) {
                        selectedTagId = null;
                    }
                } else {
                    selectedTagId = null;
                }
                Bundle editArguments = TagPickerDialog.this.getArguments();
                if (editArguments != null) {
                    // The edited tag follows the same rule: newInstance(null, 7L, EDITING) yields
                    // editedTagId 7 and selectedTagId null.
                    Long editedId = editArguments.getLong("edited_tag_id");
                    if (editedId.longValue() > 0L) {
                        editedTagId = editedId;
                    }
                }
                return new TagPickerViewModelFactory(application, selectedTagId, editedTagId).create(TagPickerViewModel.class);
            }

            public ViewModelInitializer() {
                super(0);
            }
        }
        // The view model is not created here; kotlin's lazy defers construction until getViewModel
        // is first called from setupViews, when the fragment is attached and has its arguments.
        this.viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * These static pass-throughs are how the local and anonymous classes in setupViews reach this
     * dialog's fields and methods.
     */
    public static final Listener getCallbackOf(
            TagPickerDialog dialog) {
        return dialog.callback;
    }

    public static final TagPagerAdapter getTagAdapterOf(
            TagPickerDialog dialog) {
        return dialog.tagAdapter;
    }

    public static final TagColorAdapter getTagColorAdapterOf(
            TagPickerDialog dialog) {
        return dialog.tagColorAdapter;
    }

    public static final TagPickerViewModel getViewModelOf(
            TagPickerDialog dialog) {
        return dialog.getViewModel();
    }

    public static final void expandLayoutOf(
            TagPickerDialog dialog) {
        dialog.expandLayout();
    }

    public static final void showCreatePanelOf(
            TagPickerDialog dialog) {
        dialog.showCreatePanel();
    }

    public static final void updateSaveButtonOf(
            TagPickerDialog dialog) {
        dialog.updateSaveButton();
    }

    public static final void applyColorOf(
            TagPickerDialog dialog,
            TagWithColor tag) {
        dialog.applyColor(tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the view hierarchy exists, so findChildView can resolve ids, and mode has
        // already been set by onCreateDialog.
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement Listener fails here with a message naming the
            // context, instead of failing later on the first callback.
            this.callback = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement TagPickerDialogCallback.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container, so the fragment machinery
        // decides where it goes.
        return inflater.inflate(R.layout.dialog_tag, container, false);
    }

    /**
     * Reverses showCreatePanel: the root shrinks back to the choose panel's height and both panels
     * animate to translationY 0 over 300 ms. Because translationY is absolute, this resets the
     * offset however far the panels were moved.
     */
    public final void expandLayout() {
        LinearLayout rootLo = (LinearLayout) this.findChildView(ViewIds.rootLo);
        ViewGroup.LayoutParams layoutParams = rootLo.getLayoutParams();
        LinearLayout chooseLo = (LinearLayout) this.findChildView(ViewIds.chooseLo);
        layoutParams.height = chooseLo.getHeight();
        LinearLayout rootLo2 = (LinearLayout) this.findChildView(ViewIds.rootLo);
        rootLo2.setLayoutParams(layoutParams);
        ((LinearLayout) this.findChildView(ViewIds.chooseLo)).animate().translationY(0.0F).setDuration(300L).start();
        ((LinearLayout) this.findChildView(ViewIds.createLo)).animate().translationY(0.0F).setDuration(300L).start();
    }

    public final void setupViews() {
        Context context = this.getContext();
        // Only onTagSelected acts, passing the tag to the view model; the unselect and
        // selection-changed callbacks are left empty.
        this.tagAdapter = new TagPagerAdapter(context, false, (new TagPagerAdapter.TagSelectionListener() {
            @Override
            public void onTagSelected(TagWithColor tag) {
                final class SelectTagAction extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object o1) {
                        a((TagWithColor) o1);
                        return Unit.INSTANCE;
                    }

                    /**
                     * Invoked with a tag through the view model's selectTag; it reports the tag to
                     * the host and then closes the dialog.
                     */
                    public final void a(TagWithColor it) {
                        getCallbackOf(TagPickerDialog.this).onTagSelected(it);
                        TagPickerDialog.this.dismiss();
                    }

                    public SelectTagAction() {
                        super(1);
                    }
                }
                getViewModelOf(TagPickerDialog.this).selectTag(tag, new SelectTagAction());
            }

            @Override
            public void onTagUnselected(TagWithColor tag) {
            }

            @Override
            public void onSelectionChanged(Set<TagWithColor> selectedTags) {
            }
        }));
        TagViewPager tagPager = (TagViewPager) this.findChildView(ViewIds.tagPager);
        TagPagerAdapter pagerAdapter = this.tagAdapter;

        tagPager.setAdapter(pagerAdapter);

        final class TagsObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                a((List) o1);
                return Unit.INSTANCE;
            }

            /**
             * Each emitted list replaces the adapter's tags. The page indicator is VISIBLE (0)
             * only when the adapter count is above 1, otherwise GONE (8).
             */
            public final void a(List<TagWithColor> it) {
                getTagAdapterOf(TagPickerDialog.this).setTags(it);
                View tagIndicator = (PageIndicatorView) TagPickerDialog.this.findChildView(ViewIds.tagIndicator);
                tagIndicator.setVisibility(getTagAdapterOf(TagPickerDialog.this).getCount() > 1 ? 0 : 8);
            }

            public TagsObserver() {
                super(1);
            }
        }
        // The observers are registered after tagAdapter is assigned, because their callbacks read
        // it.
        LiveDataObserver.observe(this.getViewModel().getTags(), this, new TagsObserver());
        final class SelectedTagObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                a((TagWithColor) o1);
                return Unit.INSTANCE;
            }

            /**
             * Marks the emitted tag in the adapter, redraws the adapter and then re-evaluates
             * whether save is enabled.
             */
            public final void a(TagWithColor it) {
                getTagAdapterOf(TagPickerDialog.this).selectTag(it);
                getTagAdapterOf(TagPickerDialog.this).notifyDataSetChanged();
                updateSaveButtonOf(TagPickerDialog.this);
            }

            public SelectedTagObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().getSelectedTag(), this, new SelectedTagObserver());
        // Creation and editing open directly on the create panel, with a close icon that dismisses
        // the dialog. Selection, the default branch, shows the choose panel, and the same button
        // instead calls expandLayout to return from the create panel and logs a click.
        switch (mode) {
            case EDITING:
            case CREATION:
                LinearLayout chooseLo = (LinearLayout) this.findChildView(ViewIds.chooseLo);
                chooseLo.setVisibility(View.GONE);
                LinearLayout createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
                createLo.setVisibility(View.VISIBLE);
                ((ImageButton) this.findChildView(ViewIds.dismissIb)).setImageResource(R.drawable.common_close_dark);
                ((ImageButton) this.findChildView(ViewIds.dismissIb)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                TagPickerDialog.this.dismiss();
                            }
                        });
                break;
            default:
                chooseLo = (LinearLayout) this.findChildView(ViewIds.chooseLo);
                chooseLo.setVisibility(View.VISIBLE);
                createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
                createLo.setVisibility(View.GONE);
                ((ImageButton) this.findChildView(ViewIds.dismissIb)).setImageResource(R.drawable.dialogtag_back);
                ((ImageButton) this.findChildView(ViewIds.dismissIb)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                expandLayoutOf(TagPickerDialog.this);
                                Analytics.AnalyticsLogger.log(((Analytics.AnalyticsLogger) null).CLICK);
                            }
                        });
                break;
        }

        // Only editing shows the edit title and the delete button; the other modes hide delete, so
        // the delete listener below can be reached by touch only in editing mode.
        switch (mode) {
            case EDITING:
                ((TextView) this.findChildView(ViewIds.titleTxt)).setText(R.string.dialog_edittag_title);
                ((Button) this.findChildView(ViewIds.saveBtn)).setText(R.string.common_btn_save);
                ImageButton deleteIb = (ImageButton) this.findChildView(ViewIds.deleteIb);
                deleteIb.setVisibility(View.VISIBLE);
                break;
            default:
                ((TextView) this.findChildView(ViewIds.titleTxt)).setText(R.string.dialog_newtag_title);
                ((Button) this.findChildView(ViewIds.saveBtn)).setText(R.string.common_btn_save);
                deleteIb = (ImageButton) this.findChildView(ViewIds.deleteIb);
                deleteIb.setVisibility(View.GONE);
                break;
        }

        ((ImageButton) this.findChildView(ViewIds.deleteIb)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The confirmation message formats the delete-tags text with the tag_unset
                        // string.
                        Context dialogContext = TagPickerDialog.this.getContext();

                        AlertDialog.Builder confirmDialog = (new AlertDialog.Builder(dialogContext))
                                        .setMessage(TagPickerDialog.this.getString(R.string.alert_delete_tags_confirm_body, TagPickerDialog.this.getString(R.string.tag_unset)))
                                        .setPositiveButton(R.string.common_btn_delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        final class ConfirmDeleteAction extends Lambda implements Function0 {
                                            @Override
                                            public Object invoke() {
                                                onDeleted();
                                                return Unit.INSTANCE;
                                            }

                                            /**
                                             * Passed to deleteTag, and closes the dialog when the
                                             * view model invokes it.
                                             */
                                            public final void onDeleted() {
                                                TagPickerDialog.this.dismiss();
                                            }

                                            public ConfirmDeleteAction() {
                                                super(0);
                                            }
                                        }
                                        getViewModelOf(TagPickerDialog.this).deleteTag(new ConfirmDeleteAction());
                                    }
                                }).setNegativeButton(R.string.common_btn_cancel, null);
                        ButtonBinder.withSound(confirmDialog);
                        confirmDialog.show();
                    }
                });
        // Tapping the create button switches to the create panel in place through showCreatePanel.
        ImageButton createTagIb = (ImageButton) this.findChildView(ViewIds.createTagIb);
        final class CreateTagClickAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                a((View) o1);
                return Unit.INSTANCE;
            }

            public final void a(View it) {
                showCreatePanelOf(TagPickerDialog.this);
            }

            public CreateTagClickAction() {
                super(1);
            }
        }
        ButtonBinder.setClickListenerWithSound(createTagIb, ((Analytics.AnalyticsLogger) null).CLICK, new CreateTagClickAction());

        ((EditText) this.findChildView(ViewIds.nameEdt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            // Every text change re-checks the save button, including programmatic setText calls
            // made by the edited-tag observer.
            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
                updateSaveButtonOf(TagPickerDialog.this);
            }
        });
        RecyclerView colorRv = (RecyclerView) this.findChildView(ViewIds.colorRv);
        // The color grid shows three colors per row.
        colorRv.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        context = this.getContext();

        Context ctx = context;
        final class ColorSelectedAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                a((TagColorEntity) o1);
                return Unit.INSTANCE;
            }

            /**
             * Picking a color can complete the form, so the save button's state is recomputed.
             */
            public final void a(TagColorEntity entity) {
                updateSaveButtonOf(TagPickerDialog.this);
            }

            public ColorSelectedAction() {
                super(1);
            }
        }
        ColorSelectedAction colorSelected = new ColorSelectedAction();
        this.tagColorAdapter = new TagColorAdapter(ctx, colorSelected);
        colorRv = (RecyclerView) this.findChildView(ViewIds.colorRv);
        TagColorAdapter colorAdapter = this.tagColorAdapter;

        colorRv.setAdapter(colorAdapter);
        final class ColorsObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                a((List) o1);
                return Unit.INSTANCE;
            }

            public final void a(List<TagColorEntity> colors) {
                getTagColorAdapterOf(TagPickerDialog.this).setColors(colors);
            }

            public ColorsObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().getColors(), this, new ColorsObserver());
        final class EditedTagObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                a((TagWithColor) o1);
                return Unit.INSTANCE;
            }

            /**
             * Pre-fills the form from the edited tag. setText triggers the TextWatcher above,
             * which runs updateSaveButton, and applyColorOf selects the tag's color when it has a
             * color id.
             */
            public final void a(TagWithColor it) {
                ((EditText) TagPickerDialog.this.findChildView(ViewIds.nameEdt)).setText(it.getName());
                applyColorOf(TagPickerDialog.this, it);
            }

            public EditedTagObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().getEditedTag(), this, new EditedTagObserver());
        final class CreateVisibleObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                a(((Boolean) o1).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * The view model controls the create button: VISIBLE (0) when it emits true, GONE (8)
             * when it emits false.
             */
            public final void a(boolean visible) {
                ImageButton createButton = (ImageButton) TagPickerDialog.this.findChildView(ViewIds.createTagIb);
                createButton.setVisibility(visible ? 0 : 8);
            }

            public CreateVisibleObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().getCreateVisible(), this, new CreateVisibleObserver());
        ((Button) this.findChildView(ViewIds.saveBtn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Applies the same rule as updateSaveButton (non-empty name and a selected
                        // color), so a click never saves when either is missing.
                        EditText nameEdt = (EditText) TagPickerDialog.this.findChildView(ViewIds.nameEdt);
                        CharSequence nameText = nameEdt.getText();
                        boolean hasName = nameText.length() > 0;

                        if (hasName && getTagColorAdapterOf(TagPickerDialog.this).getSelectedColor() != null) {
                            TagPickerViewModel viewModel = getViewModelOf(TagPickerDialog.this);
                            EditText nameInput = (EditText) TagPickerDialog.this.findChildView(ViewIds.nameEdt);
                            String name = nameInput.getText().toString();
                            TagColorEntity color = getTagColorAdapterOf(TagPickerDialog.this).getSelectedColor();

                            final class SaveSuccessAction extends Lambda implements Function1 {
                                @Override
                                public Object invoke(Object o1) {
                                    a((TagWithColor) o1);
                                    return Unit.INSTANCE;
                                }

                                /**
                                 * On success the host receives the saved tag, the dialog closes
                                 * and a SAVE analytics event is logged.
                                 */
                                public final void a(TagWithColor saved) {
                                    getCallbackOf(TagPickerDialog.this).onTagSaved(saved);
                                    TagPickerDialog.this.dismiss();
                                    Analytics.AnalyticsLogger.log(Analytics.Event.SAVE);
                                }

                                public SaveSuccessAction() {
                                    super(1);
                                }
                            }
                            final class SaveOverlapAction extends Lambda implements Function0 {
                                @Override
                                public Object invoke() {
                                    showOverlapToast();
                                    return Unit.INSTANCE;
                                }

                                /**
                                 * The view model's other outcome: it shows a toast and leaves the
                                 * dialog open with the entered name intact.
                                 */
                                public final void showOverlapToast() {
                                    Context toastContext = TagPickerDialog.this.getContext();
                                    new IconToast(toastContext, R.string.alert_tag_name_overlaped_title,
                                            R.drawable.common_toast_notification).show();
                                }

                                public SaveOverlapAction() {
                                    super(0);
                                }
                            }
                            viewModel.save(name, color, new SaveSuccessAction(), new SaveOverlapAction());
                        }

                        // The keyboard is hidden on every click, whether or not a save started.
                        // When there is no root view, null is passed as the focused view.
                        FocusHelper focusHelper = FocusHelper.INSTANCE;
                        Context focusContext = TagPickerDialog.this.getContext();

                        View root = TagPickerDialog.this.getView();
                        focusHelper.hideKeyboard(focusContext, root != null ? root.findFocus() : null);
                    }
                });
        // Sets the initial state, which stays disabled until both a name and a color are present.
        this.updateSaveButton();
    }

    /**
     * Measuring createLo at the root's exact width with an unspecified height gives its natural
     * height before it is shown. The root takes that height, and both panels shift up by the
     * choose panel's height so the create panel takes its place. For example, with a 400 px choose
     * panel and a 600 px create panel, the root becomes 600 px and both panels move by -400 px
     * over 300 ms.
     */
    public final void showCreatePanel() {
        LinearLayout rootLo = (LinearLayout) this.findChildView(ViewIds.rootLo);
        int widthMeas = View.MeasureSpec.makeMeasureSpec(rootLo.getWidth(), View.MeasureSpec.EXACTLY);
        int heightMeas = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        LinearLayout createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
        createLo.measure(widthMeas, heightMeas);
        rootLo = (LinearLayout) this.findChildView(ViewIds.rootLo);
        ViewGroup.LayoutParams layoutParams = rootLo.getLayoutParams();
        createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
        layoutParams.height = createLo.getMeasuredHeight();
        rootLo = (LinearLayout) this.findChildView(ViewIds.rootLo);
        rootLo.setLayoutParams(layoutParams);
        ((LinearLayout) this.findChildView(ViewIds.chooseLo)).animate().translationYBy((float) (-((LinearLayout) this.findChildView(ViewIds.chooseLo)).getHeight())).setDuration(300L).start();
        createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
        createLo.setVisibility(View.VISIBLE);
        createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
        layoutParams = createLo.getLayoutParams();
        createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
        // The create panel is pinned to its measured height so it matches the root's new height.
        // translationYBy adds to the current offset, so calling this twice without expandLayout in
        // between shifts the panels twice.
        layoutParams.height = createLo.getMeasuredHeight();
        createLo = (LinearLayout) this.findChildView(ViewIds.createLo);
        createLo.setLayoutParams(layoutParams);
        ((LinearLayout) this.findChildView(ViewIds.createLo)).animate().translationYBy((float) (-((LinearLayout) this.findChildView(ViewIds.chooseLo)).getHeight())).setDuration(300L).start();
    }

    /**
     * Enables save only when the name field has text and tagColorAdapter reports a selected color.
     * It needs setupViews to have created that adapter first.
     */
    public final void updateSaveButton() {
        Button saveBtn = (Button) this.findChildView(ViewIds.saveBtn);
        saveBtn.isEnabled();
        saveBtn = (Button) this.findChildView(ViewIds.saveBtn);
        boolean canSave;
        // The labeled block assigns canSave exactly once: the true case breaks out early, and
        // every other path falls through to false.
        check:
        {
            EditText nameEdt = (EditText) this.findChildView(ViewIds.nameEdt);
            CharSequence nameText = nameEdt.getText();
            if (nameText.length() > 0) {
                TagColorAdapter colorAdapter = this.tagColorAdapter;

                if (colorAdapter.getSelectedColor() != null) {
                    canSave = true;
                    break check;
                }
            }

            canSave = false;
        }

        saveBtn.setEnabled(canSave);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing "mode" entry fall back to SELECTION. Mode.valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        Bundle args = this.getArguments();
        String modeName;
        if (args == null || (modeName = args.getString("mode")) == null) {
            modeName = Mode.SELECTION.name();
        }

        this.mode = Mode.valueOf(modeName);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    public final void applyColor(TagWithColor tag) {
        // A tag without a color id leaves the current color choice unchanged.
        if (tag.getColorId() == null) {
            return;
        }

        TagColorAdapter colorAdapter = this.tagColorAdapter;

        colorAdapter.selectColor(tag.getTagColor());
        colorAdapter = this.tagColorAdapter;

        colorAdapter.notifyDataSetChanged();
    }

    static {
        // Builds the reflective record for the viewModel property and creates the shared Factory
        // exposed as Companion.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TagPickerDialog.class), "viewModel",
                "getViewModel()Lcom/fensalix/waterapp/feature/tag/TagPickerViewModel;");
        Reflection.property1(viewModelProperty);
        properties[0] = viewModelProperty;
        $$delegatedProperties = properties;
        Companion = new TagPickerDialog.Factory(null);
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * Ids are written only when non-null, and the view model initializer treats missing or
         * non-positive ids as absent. The mode is always written and must be non-null, because
         * name() is called on it.
         */
        public final TagPickerDialog newInstance(Long selectedTagId,
                                                 Long editedTagId,
                                                 TagPickerDialog.Mode mode) {
            TagPickerDialog picker = new TagPickerDialog();
            Bundle args = new Bundle();
            if (selectedTagId != null) {
                args.putLong("selected_tag_id", selectedTagId.longValue());
            }

            if (editedTagId != null) {
                args.putLong("edited_tag_id", editedTagId.longValue());
            }

            args.putString("mode", mode.name());
            picker.setArguments(args);
            return picker;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Implemented by the host activity and checked in onAttach. onTagSelected follows a choice in
     * selection mode, and onTagSaved follows a successful save.
     */
    public interface Listener {
        void onTagSelected(TagWithColor tag);

        void onTagSaved(TagWithColor tag);
    }

    // Looks up child views by id and caches them.
    public View findChildView(final int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null, from an id that was not found, counts as a miss, so that id is looked up
        // again on every call.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is destroyed there is no root view, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views from a destroyed hierarchy must not be returned once the view is recreated, so the
        // cache is emptied along with it.
        clearViewCache();
    }

    /**
     * The first call runs ViewModelInitializer; later calls return the same instance.
     */
    public final TagPickerViewModel getViewModel() {
        Lazy lazy = this.viewModel$delegate;
        KProperty property = $$delegatedProperties[0];
        return (TagPickerViewModel) lazy.getValue();
    }

    /**
     * Constant names are stored in the "mode" argument and parsed back with valueOf, so stored
     * arguments must use these exact names.
     */
    public enum Mode {
        SELECTION,
        CREATION,
        EDITING
    }
}
