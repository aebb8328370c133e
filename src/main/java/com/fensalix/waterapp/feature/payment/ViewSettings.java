/*
 * A mutable holder for paging, selection, zoom, timing and animation state, exposed through plain
 * getters and setters with no validation and no checks between fields. Most fields start at Java
 * defaults, but retryCount starts at 3 and selectedIndex at -1. Orientation, repeat mode and
 * animation type are filled in lazily: reading one while it is unset stores a default and returns
 * it, so those getters never return null.
 */
package com.fensalix.waterapp.feature.payment;

/**
 * Class that manages view settings, like position, margin, etc..
 */
public class ViewSettings {

  /**
   * Page indexes accept any int, including negative values or values past pageCount.
   */
  public int startPage;
  public int lastPage;
  public int currentPage;
  public int scrollPosition;
  public int pageLimit;
  /**
   * selectionStart and selectionEnd are set separately, and nothing keeps start at or below end.
   */
  public int selectionStart;
  public int selectionEnd;
  public int pageCount;
  public int pageWidth;
  /**
   * zoomLevel starts at 0.0f until a setter runs.
   */
  public float zoomLevel;
  public int pageHeight;
  public int pageSpacing;
  /**
   * All four flags start false, so a new instance reports itself invisible and disabled.
   */
  public boolean isVisible;
  public boolean isAnimating;
  public boolean isPressed;
  public boolean isEnabled;
  /**
   * The class never reads a clock, so callers set both timestamps.
   */
  public long startTimestamp;
  public long lastTimestamp;
  public int pageMargin;
  public int delay;
  public int pagePadding;
  /**
   * These stay null until set, so read them through their getters to get the default.
   */
  public EnumOrientation orientation;
  public EnumAnimationType animationType;
  public EnumRepeatMode repeatMode;
  /**
   * Starts at 3, and setRetryCount accepts any int, including zero or negative.
   */
  public int retryCount = 3;
  /**
   * Starts at -1, which lies outside every zero-based index.
   */
  public int selectedIndex = -1;

  /**
   * Stored as given, with nothing to reject zero, negative or NaN values.
   */
  public void setZoomLevel(float zoomLevel) {
    this.zoomLevel = zoomLevel;
  }

  public void setStartPage(int startPage) {
    this.startPage = startPage;
  }

  public void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
  }

  public int getStartPage() {
    return startPage;
  }

  /**
   * Does not change lastPage, currentPage or pageLimit to match the new count.
   */
  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public void setPageLimit(int pageLimit) {
    this.pageLimit = pageLimit;
  }

  public void setSelectionEnd(int selectionEnd) {
    this.selectionEnd = selectionEnd;
  }

  public int getScrollPosition() {
    return scrollPosition;
  }

  /**
   * Not clamped to the page range: with lastPage 9, setCurrentPage(12) keeps 12.
   */
  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  public int getPageLimit() {
    return pageLimit;
  }

  public int getSelectionEnd() {
    return selectionEnd;
  }

  public int getSelectionStart() {
    return selectionStart;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public void setPageHeight(int pageHeight) {
    this.pageHeight = pageHeight;
  }

  public float getZoomLevel() {
    return zoomLevel;
  }

  /**
   * lastPage may be set below startPage, and nothing reorders them.
   */
  public void setLastPage(int lastPage) {
    this.lastPage = lastPage;
  }

  public int getPageMargin() {
    return pageMargin;
  }

  public int getDelay() {
    return delay;
  }

  public int getPageWidth() {
    return pageWidth;
  }

  public int getPageHeight() {
    return pageHeight;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public int getLastPage() {
    return lastPage;
  }

  public boolean isAnimating() {
    return isAnimating;
  }

  public boolean isPressed() {
    return isPressed;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public boolean isVisible() {
    return isVisible;
  }

  public void setAnimating(boolean isAnimating) {
    this.isAnimating = isAnimating;
  }

  public void setPressed(boolean isPressed) {
    this.isPressed = isPressed;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setScrollPosition(int scrollPosition) {
    this.scrollPosition = scrollPosition;
  }

  public void setVisible(boolean isVisible) {
    this.isVisible = isVisible;
  }

  public int getPagePadding() {
    return pagePadding;
  }

  public EnumOrientation getOrientation() {
    // A null value is replaced by HORIZONTAL and kept, so the default survives later reads.
    if (orientation == null) {
      orientation = EnumOrientation.HORIZONTAL;
    }
    return orientation;
  }

  public void setSelectionStart(int selectionStart) {
    this.selectionStart = selectionStart;
  }

  public int getPageCount() {
    return pageCount;
  }

  public void setPageSpacing(int pageSpacing) {
    this.pageSpacing = pageSpacing;
  }

  public void setPageMargin(int pageMargin) {
    this.pageMargin = pageMargin;
  }

  public void setDelay(int delay) {
    this.delay = delay;
  }

  public void setPageWidth(int pageWidth) {
    this.pageWidth = pageWidth;
  }

  public EnumRepeatMode getRepeatMode() {
    // Null becomes EnumRepeatMode.Off on read and stays stored.
    if (repeatMode == null) {
      repeatMode = EnumRepeatMode.Off;
    }
    return repeatMode;
  }

  /**
   * Not checked against pageCount or the size of any list.
   */
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  public int getPageSpacing() {
    return pageSpacing;
  }

  public long getLastTimestamp() {
    return lastTimestamp;
  }

  /**
   * No order is enforced between startTimestamp and lastTimestamp.
   */
  public void setStartTimestamp(long startTimestamp) {
    this.startTimestamp = startTimestamp;
  }

  public void setPagePadding(int pagePadding) {
    this.pagePadding = pagePadding;
  }

  public long getStartTimestamp() {
    return startTimestamp;
  }

  public void setLastTimestamp(long lastTimestamp) {
    this.lastTimestamp = lastTimestamp;
  }

  public EnumAnimationType getAnimationType() {
    // Null becomes EnumAnimationType.NONE on read and stays stored.
    if (animationType == null) {
      animationType = EnumAnimationType.NONE;
    }
    return animationType;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  /**
   * Accepts null; the next getOrientation call restores HORIZONTAL.
   */
  public void setOrientation(EnumOrientation orientation) {
    this.orientation = orientation;
  }

  public void setAnimationType(EnumAnimationType animationType) {
    this.animationType = animationType;
  }

  public void setRepeatMode(EnumRepeatMode repeatMode) {
    this.repeatMode = repeatMode;
  }

  // Accepts the value but does not store it.
  public void setPageSnap(boolean pageSnap) {}
}
