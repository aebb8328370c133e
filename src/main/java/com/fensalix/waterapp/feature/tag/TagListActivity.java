/*
 * Lists the user's tags and opens TagPickerDialog to create or edit one. onCreate inflates the
 * layout, wires the views, then observes the TagListViewModel: the tag list feeds TagAdapter, and
 * the canAddTag flag switches between the add text and a premium prompt that opens
 * PremiumActivity. TagAdapter shows a single placeholder row when there are no tags and calls back
 * into editTag when a row is clicked. Every view lookup goes through a lazily filled id cache.
 */
package com.fensalix.waterapp.feature.tag;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.payment.PremiumActivity;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.SoundViewExtensionsKt;
import com.fensalix.waterapp.feature.payment.SpacedDividerDecoration;
import com.fensalix.waterapp.feature.payment.TagListViewModel;
import com.fensalix.waterapp.feature.payment.TagPickerDialog;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.ui.TextImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.math.MathKt;

public final class TagListActivity extends LocalizedActivity implements TagPickerDialog.Listener {

  public HashMap viewCache;
  /**
   * Built on the first getViewModel call; ViewModelProviders scopes it to this activity, so the
   * same instance survives configuration changes.
   */
  public final Lazy viewModel = LazyKt.lazy(() -> ViewModelProviders.of(this).get(TagListViewModel.class));
  /**
   * Created with the activity so that row clicks can reach editTag; its list is refilled in place
   * whenever the tags LiveData emits.
   */
  public final TagAdapter adapter = new TagAdapter(this);

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tags);
    // setupViews needs the layout already set so that findCachedViewById finds the views, and it
    // runs before observeData, whose callbacks use the adapter and the add/premium views.
    setupViews();
    observeData();
  }

  // Actions

  public final void editTag(@NonNull TagWithColor tag) {
    showTagEditor(tag);
  }

  public final void observeData() {
    // Tags
    LiveDataObserver.observe(getViewModel().getTags(), this, tagList -> {
      adapter.setTags(tagList);
      // The whole list is redrawn because setTags swaps the contents without reporting which rows
      // changed.
      adapter.notifyDataSetChanged();
      return Unit.INSTANCE;
    });

    // Add button or premium prompt
    LiveDataObserver.observe(getViewModel().getCanAddTag(), this, canAddTag -> {
      TextView addTxt = (TextView) findCachedViewById(ViewIds.addTxt);
      // The two views are exclusive: true shows addTxt and hides ctaLo, and false does the
      // reverse.
      addTxt.setVisibility(canAddTag ? View.VISIBLE : View.GONE);
      ViewGroup ctaLo = (ConstraintLayout) findCachedViewById(ViewIds.ctaLo);
      ctaLo.setVisibility(canAddTag ? View.GONE : View.VISIBLE);
      return Unit.INSTANCE;
    });
  }

  public final void setupViews() {
    setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    // Recycler view setup
    RecyclerView tagRv = (RecyclerView) findCachedViewById(ViewIds.tagRv);
    tagRv.setLayoutManager(new LinearLayoutManager(this));
    tagRv.setAdapter(adapter);
    // The divider is 1dp high in the divider_setting color; the subclass adds one more divider
    // along the bottom of the last visible child.
    tagRv.addItemDecoration(new SpacedDividerDecoration(this, ScreenUtils.Density.dpToPx(1f, this), ContextCompat.getColor(this, R.color.divider_setting)) {
      @Override
      public void onDrawOver(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        c.save();
        // With no children the index is -1, getChildAt returns null, and nothing extra is drawn.
        View child = parent.getChildAt(parent.getChildCount() - 1);
        if (child != null) {
          parent.getDecoratedBoundsWithMargins(child, getTempRect());
          // Adding translationY makes the extra divider follow the row during item animations; for
          // example, a bounds bottom of 300 with a translation of -12.4 gives bottom 288 and top
          // 288 minus the divider height.
          int delta = MathKt.roundToInt(child.getTranslationY());
          int bottom = getTempRect().bottom + delta;
          int top = bottom - getDividerHeight();
          getDivider().setBounds(getTempRect().left, top, getTempRect().right, bottom);
          getDivider().draw(c);
        }
        c.restore();
      }
    });

    // Add button
    ((TextView) findCachedViewById(ViewIds.addTxt)).setOnClickListener(view -> showCreateDialog());

    // Premium prompt
    ConstraintLayout ctaLo = (ConstraintLayout) findCachedViewById(ViewIds.ctaLo);
    SoundViewExtensionsKt.setOnClickListenerWithSound(ctaLo, Analytics.AnalyticsLogger.CLICK, it -> {
      startActivity(new Intent(this, PremiumActivity.class));
      return Unit.INSTANCE;
    });
  }

  public final void showTagEditor(@NonNull TagWithColor tag) {
    // EDITING mode receives the tag's id, while showCreateDialog passes null for it with CREATION
    // mode; both dialogs are shown without a fragment tag.
    TagPickerDialog dialog = TagPickerDialog.Companion.newInstance(null, tag.getId(), TagPickerDialog.Mode.EDITING);
    dialog.show(getSupportFragmentManager(), null);
  }

  public final void showCreateDialog() {
    TagPickerDialog dialog = TagPickerDialog.Companion.newInstance(null, null, TagPickerDialog.Mode.CREATION);
    dialog.show(getSupportFragmentManager(), null);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      Intent upIntent = NavUtils.getParentActivityIntent(this);
      // NavUtils returns null when the manifest declares no parent for this activity, so Up
      // navigation fails fast here.
      if (upIntent == null) {
        throw new IllegalStateException("No Parent Activity Intent");
      } else {
        boolean goUpResult = NavUtils.shouldUpRecreateTask(this, upIntent);
        // When the parent belongs in another task, a fresh back stack with its parent chain is
        // built; otherwise this activity just finishes, running its exit transition if one is set.
        if (goUpResult) {
          // Build a new TaskStack for new activity
          TaskStackBuilder builder = TaskStackBuilder.create(this);
          builder.addNextIntentWithParentStack(upIntent);
          builder.startActivities();
        } else {
          supportFinishAfterTransition();
        }
      }
      // The home click counts as handled in both branches; other items go to the superclass.
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  // TagPickerDialogCallback
  @Override
  public void onTagSaved(@NonNull TagWithColor tagWithColor) {
  }

  @Override
  public void onTagSelected(@NonNull TagWithColor tagWithColor) {
  }

  // Looks a view up once and keeps it for later calls
  public View findCachedViewById(int id) {
    // The map is created on the first lookup rather than at construction.
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(id);
    // A null result is stored too but still reads back as a miss, so an id absent from the layout
    // is searched again on every call.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  public final TagListViewModel getViewModel() {
    // The first call forces the lazy creation of the field above.
    return (TagListViewModel) viewModel.getValue();
  }

  // Adapter
  public static final class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull public final TagListActivity activity;
    @NonNull public ArrayList<TagWithColor> tags = new ArrayList<>();

    // <editor-fold text="Initialization">
    public TagAdapter(@NonNull TagListActivity activity) {
      this.activity = activity;
    }

    /**
     * The list is copied into the adapter's own, so later changes to tagList stay hidden until the
     * next setTags.
     */
    public final void setTags(@NonNull List<TagWithColor> tagList) {
      tags.clear();
      tags.addAll(tagList);
    }

    @NonNull
    public final TagListActivity getActivity() {
      return this.activity;
    }

    // </editor-fold>

    // <editor-fold text="Adapter Functions">
    @Override
    public int getItemCount() {
      // An empty list still yields one row, the placeholder: 0 tags gives 1 row, and 3 tags give 3
      // rows.
      return tags.isEmpty()
          ? 1
          : tags.size();
    }

    @Override
    public int getItemViewType(int position) {
      // 0 marks the placeholder and 1 a tag row; the type depends only on whether the list is
      // empty, never on the position.
      return tags.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // The placeholder holder needs no binding, and this check also keeps tags.get from running
      // on an empty list.
      if (holder instanceof TagViewHolder) {
        TagWithColor tag = tags.get(position);
        ((TagViewHolder) holder).getNameView().setDrawables(
            ContextCompat.getDrawable(activity, tag.getTagColor().getTagDrawableId()),
            null,
            null,
            null);
        ((TagViewHolder) holder).getNameView().setText(tag.getName());
        // The listener captures this row's tag, and a rebind replaces it with the tag now at that
        // position.
        holder.itemView.setOnClickListener(view -> activity.editTag(tag));
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Any type other than 1 inflates the placeholder layout.
      switch (viewType) {
        case 1:
          return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taglist, parent, false));
        default:
          return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taglist_empty, parent, false));
      }
    }

    public static final class Defaults {
    }
  }

  public static final class TagViewHolder extends RecyclerView.ViewHolder {
    public TextImageView nameView;

    public TagViewHolder(View itemView) {
      super(itemView);
      // nameTiv is looked up once per holder and reused on every bind.
      this.nameView = itemView.findViewById(ViewIds.nameTiv);
    }

    public final TextImageView getNameView() {
      return this.nameView;
    }
  }

  public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
      super(itemView);
    }
  }
}
