/*
 * Turns a pair of task and tag lists into a CSV file in the app's cache directory, returned as a
 * Single so it can sit inside flatMap. Tags are first indexed by id. Then a header row and one row
 * per task go through TaskCsvExporter.writeCsvRow with a comma separator. Any error, checked or
 * not, is rethrown as-is through sneakyThrow.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.util.LongSparseArray;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import org.joda.time.DateTime;

public final class CsvExportFunction<T, R> implements Function {
  public final Context context;

  public final Single<File> buildCsvFile(Pair<? extends List<TaskEntity>, ? extends List<TagEntity>> it) {
    try {
      // Index the tags by id so each task's tag name is a single lookup rather than a scan of the
      // tag list.
      LongSparseArray tagsById = new LongSparseArray();
      Object tags = it.getSecond();
      Iterator iterator = ((Iterable) tags).iterator();

      while (iterator.hasNext()) {
        TagEntity tag = (TagEntity) iterator.next();
        Long id = tag.getId();

        tagsById.put(id, tag);
      }

      // The current time is part of the name, so each export writes a new file instead of
      // overwriting an earlier one.
      File file = new File(this.context.getCacheDir(), "waterdo_data_export_" + DateTime.now() + ".csv");
      FileWriter writer = new FileWriter(file);
      // Fourteen header columns; the row array below fills the same positions in the same order.
      TaskCsvExporter.INSTANCE.writeCsvRow(writer, CollectionsKt.listOf(new String[]{"Title", "Memo", "Importance", "Created At", "Done At", "Due Date", "Last Updated At", "Is Task Been Restored", "Repeating Cycle", "Repeating Cycle Unit", "First Done At", "Is A Repeating Task", "Has Set The Reminding Time", "Tag Name"}), ',');
      iterator = ((Iterable) it.getFirst()).iterator();

      while (iterator.hasNext()) {
        TaskEntity task = (TaskEntity) iterator.next();
        TaskCsvExporter exporter = TaskCsvExporter.INSTANCE;
        String[] row = new String[14];
        row[0] = task.getTitle();
        row[1] = task.getMemo();
        row[2] = String.valueOf(task.getImportance());
        String createdAt = task.getCreatedAt().toString();
        row[3] = createdAt;
        DateTime date = task.getDoneAt();
        String doneAt;
        // A task with no done date gets an empty field, and the due date below follows the same
        // rule.
        if (date == null) {
          doneAt = "";
        } else {
          String text = date.toString();
          if (text == null) {
            doneAt = "";
          } else {
            doneAt = text;
          }
        }

        row[4] = doneAt;
        date = task.getDueAt();
        String value;
        if (date == null) {
          value = "";
        } else {
          String text = date.toString();
          if (text == null) {
            value = "";
          } else {
            value = text;
          }
        }

        row[5] = value;
        value = task.getModifiedTime().toString();
        row[6] = value;
        row[7] = String.valueOf(task.isRestored());
        row[8] = String.valueOf(task.getRepeatingAmount());
        row[9] = task.getRepeatingUnit().toString();
        date = task.getDoneAt();
        if (date == null) {
          value = "";
        } else {
          value = date.toString();
          if (value == null) {
            value = "";
          }
        }

        row[10] = value;
        row[11] = String.valueOf(task.isRepeating());
        row[12] = String.valueOf(task.isRemindEnabled());
        // The tag comes from the map built above, keyed by the task's tag id.
        row[13] = ((TagEntity) tagsById.get(task.getTagId())).getName();
        exporter.writeCsvRow(writer, CollectionsKt.listOf(row), ',');
      }

      // Flushing and closing before emitting means subscribers receive a file whose contents are
      // all written.
      writer.flush();
      writer.close();
      return Single.just(file);
    } catch (Throwable error) {
      // sneakyThrow itself throws, so this throw statement only satisfies the compiler; the
      // original exception reaches the Rx chain unchanged.
      throw sneakyThrow(error);
    }
  }

  @Override
  public Object apply(Object value) {
    // The raw input is cast to Pair; in TaskCsvExporter.exportTasks it is the zipped result of all
    // tasks and all tags.
    return this.buildCsvFile((Pair) value);
  }

  public CsvExportFunction(Context context) {
    this.context = context;
  }

  // Rethrows any throwable without wrapping it, checked or not.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // Because E is erased, this cast does no runtime check, so the original throwable is thrown
    // without wrapping; the RuntimeException return type only lets callers write throw.
    throw (E) thrown;
  }
}
