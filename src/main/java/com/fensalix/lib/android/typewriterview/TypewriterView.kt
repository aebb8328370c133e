/*
 * Shows text in a TextView one page at a time, either typed out character by character on a timer
 * or shown whole at once. Setting contentText wraps the text into lines that fit the view's
 * measured width, using the view's Paint. It then groups those lines into pages of visibleLines
 * lines. showNext() then moves through the pages by index, and pageShownCallback reports how many
 * pages have been completed. The RxJava subscriptions in disposables drive the typing, and each
 * new page, reset or detach clears them.
 */
package com.fensalix.lib.android.typewriterview

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class TypewriterView : TextView {
  private val disposables: CompositeDisposable = CompositeDisposable()
  private var pages: List<String> = listOf()
  /**
   * Index of the next character of the current page to reveal; each tick shows characters
   * 0..charIndex.
   */
  private var charIndex = 0
  /**
   * Index of the next page to type or show; it equals the number of pages already completed.
   */
  private var pageIndex = 0
  /**
   * True while an interval subscription is alive; doFinally sets it back to false whenever clear()
   * disposes that subscription.
   */
  private var typing = false
  var typeDuration = 50L
  var visibleLines = 3
  /**
   * Receives pageIndex after the increment, so finishing the first page passes 1.
   */
  var pageShownCallback: ((Int) -> Unit)? = null

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    disposables.clear()
  }

  /**
   * Ends typing early by disposing the timer and putting the whole current page in place. It does
   * not check bounds, so showNext only calls it while typing, when pageIndex still points at a
   * valid page.
   */
  fun showPage() {
    post {
      disposables.clear()
      charIndex = 0
      text = pages[pageIndex]
      pageIndex++
      pageShownCallback?.invoke(pageIndex)
      typing = false
    }
  }

  fun typePage() {
    post {
      if (pages.isEmpty()) {
        Timber.w("No content to type.")
        return@post
      }
      // Once every page has been consumed, further calls do nothing; isFinished() reports this
      // state.
      if (pageIndex >= pages.size) return@post
      disposables.clear()
      charIndex = 0
      val page = pages[pageIndex]
      // Ticks every typeDuration ms on the main thread, revealing one more character per tick
      disposables.add(
        Observable.interval(typeDuration, TimeUnit.MILLISECONDS)
          .doOnSubscribe(Consumer<Disposable> { typing = true })
          .doFinally(Action { typing = false })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(Consumer<Long> {
            // Only the tick after the last character finishes the page, so a page of length 4
            // completes on the fifth tick.
            if (charIndex >= page.length) {
              disposables.clear()
              pageIndex++
              typing = false
              pageShownCallback?.invoke(pageIndex)
            } else {
              // An inclusive range, so when charIndex is 0 the first character is shown.
              text = page.substring(0..charIndex)
              // Once the text wraps past visibleLines, the view's height is fixed to that many
              // lines; with bottom gravity the newest lines stay in view.
              if (lineCount > visibleLines) {
                setLines(visibleLines)
              }
              charIndex++
            }
          })
      )
    }
  }

  /**
   * Undoes setLines() from typing and rewinds both indices; it does not clear pages.
   */
  fun reset() {
    disposables.clear()
    minLines = 0
    maxLines = Integer.MAX_VALUE
    charIndex = 0
    pageIndex = 0
    text = ""
  }

  /**
   * A view with no content counts as finished. Otherwise every page must be consumed and the last
   * one fully typed.
   */
  fun isFinished(): Boolean {
    return contentText == null || (pageIndex >= pages.size && !typing)
  }

  fun showNext() {
    if (typing) {
      showPage()
    } else {
      typePage()
    }
  }

  var contentText: CharSequence? = null
    set(value) {
      field = value
      // Posted so that reset and pagination run on the UI thread and read this view's
      // measuredWidth and paint at that time.
      post {
        reset()
        pages = splitIntoPages(TextPaginator.paginateText(this, value.toString()))
      }
    }

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init(attrs)
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    init(attrs)
  }

  fun init(attrs: AttributeSet?) {
    gravity = Gravity.BOTTOM
    // Lets the text scroll inside the view instead of being clipped.
    movementMethod = ScrollingMovementMethod()
  }

  object TextPaginator {
    fun paginateText(textView: TextView, text: String): List<String> {
      val textWidth = textView.measuredWidth.toFloat()
      val textPaint = textView.paint
      return paginateLines(text, textWidth, textPaint)
    }

    /**
     * Wraps the text into lines fitting [textWidth]; each source line break becomes a "[NEW_PAGE]" marker.
     */
    fun paginateLines(text: String, textWidth: Float, textPaint: Paint): MutableList<String> {
      // The result holds wrapped lines mixed with "[NEW_PAGE]" markers, not finished pages.
      val pages = mutableListOf<String>()
      var line: MutableList<String> = mutableListOf()

      splitWords(text)
        .forEach {WORD ->
          when {
            (WORD == "\n") -> {
              // An empty source line adds an empty string here, which later takes up a line on a
              // page.
              pages += joinWords(line)
              line = mutableListOf()

              pages += "[NEW_PAGE]"
              return@forEach
            }
            (textPaint.measureText(WORD) < textWidth) -> {
              // appendWord changes line in place and returns a completed line only when the word
              // overflowed it.
              pages += appendWord(textWidth, textPaint, line, WORD)
            }
            else -> {
              breakLongWord(WORD, textWidth, textPaint)
                .forEach {
                  pages += appendWord(textWidth, textPaint, line, it)
                }
            }
          }
        }
      if (line.isNotEmpty()) {
        pages += joinWords(line)
      }
      return pages
    }

    /**
     * "你好 ab\ncd" yields [你, 好, ab, \n, cd, \n]. Each CJK character becomes its own word, and
     * every source line, including the last, ends with a "\n" entry.
     */
    fun splitWords(text: String): MutableList<String> {
      val list = mutableListOf<String>()
      text.split("\n").forEach { line ->
        line
          .split("\\s".toRegex())
          .forEach { word ->
            var buffer = mutableListOf<Char>()
            word.toCharArray()
              .forEach { c ->
                if (isCjkChar(c)) {
                  if (buffer.isNotEmpty()) {
                    list += buffer.joinToString("")
                    buffer = mutableListOf()
                  }
                  list += c.toString()
                } else {
                  buffer += c
                }
              }
            if (buffer.isNotEmpty()) {
              list += buffer.joinToString("")
            }
          }
        list += "\n"
      }
      return list
    }

    /**
     * Breaks a long word into parts that each fit within the given width.
     */
    fun breakLongWord(word: String, textWidth: Float, textPaint: Paint): MutableList<String> {
      val mutableList = mutableListOf<String>()
      var start = 0
      var end: Int
      val wordLength = word.length
      // The prefix from start grows one character at a time. With 10-unit characters and width 25,
      // "abcdef" is split into [ab, cd, ef].
      for (k in 1..wordLength) {
        val localStr = word.substring(start, k)
        if (textPaint.measureText(localStr) >= textWidth) {
          // A single character that is already too wide is emitted alone, so start always moves
          // forward.
          end = if (localStr.length == 1) {
            k
          } else {
            k - 1
          }
          word.substring(start, end).also { mutableList.add(it) }
          start = end
        }
      }
      if (start < wordLength) {
        word.substring(start, word.length).also { mutableList.add(it) }
      }
      return mutableList
    }

    fun appendWord(textWidth: Float, textPaint: Paint, line: MutableList<String>, it: String): MutableList<String> {
      val pages = mutableListOf<String>()
      line.add(it)
      // If adding the word reaches the width, the line without it is returned as finished and the
      // word starts the next line.
      if (textPaint.measureText(joinWords(line)) >= textWidth) {
        line.removeAt(line.lastIndex)
        pages += joinWords(line)
        line.clear()
        line.add(it)
      }
      return pages
    }

    // Words are separated by spaces, except between two adjacent CJK characters
    fun joinWords(list: Iterable<String>) = with(list.iterator()) {
      // For example, [你, 好, ab] joins to "你好 ab".
      if (!hasNext()) return@with ""
      val builder = StringBuilder(next())
      while (hasNext()) {
        val next = next()
        if (!isCjkChar(builder.last()) || !isCjkChar(next.first())) {
          builder.append(" ")
        }
        builder.append(next)
      }
      builder.toString()
    }

    fun isCjkChar(ch: Char): Boolean {
      // This checks only the character's Unicode block, so a supplementary ideograph stored as a
      // surrogate pair is tested one half at a time.
      val unicodeBlock = Character.UnicodeBlock.of(ch)
      return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
          unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
          unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
          unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C ||
          unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D ||
          unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY ||
          unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
          unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
          unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT ||
          unicodeBlock == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT ||
          unicodeBlock == Character.UnicodeBlock.CJK_STROKES ||
          unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
          unicodeBlock == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS ||
          unicodeBlock == Character.UnicodeBlock.ENCLOSED_IDEOGRAPHIC_SUPPLEMENT ||
          unicodeBlock == Character.UnicodeBlock.KANGXI_RADICALS ||
          unicodeBlock == Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS
    }
  }

  // Groups lines into pages of visibleLines lines, closing a page early at each "[NEW_PAGE]" marker
  fun splitIntoPages(list: List<String>): List<String> {
    // Lists from paginateLines always end with a marker, so the final partial page is flushed;
    // other input that does not end with a marker drops its last buffered lines.
    val pages = mutableListOf<String>()
    val buffer = LinkedList<String>()
    list.forEach {
      when (it) {
        "[NEW_PAGE]" -> {
          // forced page break: flush whatever is buffered
          if (buffer.isEmpty()) return@forEach
        }
        else -> {
          buffer.add(it)
          if (buffer.size < visibleLines) {
            return@forEach
          }
        }
      }
      // With visibleLines 3, the sequence a, b, c, d, marker gives pages "a\nb\nc" and "d". A
      // marker that arrives while the buffer is empty adds no page.
      pages.add(TextUtils.join("\n", buffer))
      buffer.clear()
    }
    return pages
  }
}
