package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.data.db.WaterDoDatabase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.Singles;

/**
 * A helper to export task data from tasks, tags tables to a csv file.
 */
public final class TaskCsvExporter {
  public static final TaskCsvExporter INSTANCE;

  public final Single<File> exportTasks(Context context, WaterDoDatabase database) {
    // Zips all tasks with all tags, then writes both into one csv file.
    Single<File> observable = Singles.INSTANCE.zip(database.getTaskDao().getAllTasks(), database.getTagDao().getAllTags()).flatMap((Function) (new CsvExportFunction(context)));
    return observable;
  }

  public final void writeCsvRow(FileWriter writer, List<String> values, char separator) throws IOException {
    StringBuilder builder = new StringBuilder();
    Iterator<String> iterator = values.iterator();

    while (iterator.hasNext()) {
      String value = iterator.next();
      builder.append(escapeCsvValue(value, separator));
      // A separator follows every value, including the last, e.g. ["a", "b"] gives "a,b,\n".
      builder.append(separator);
    }


    builder.append("\n");
    writer.append(builder.toString());
  }

  // Quotes a value holding the separator, a quote or a line break so it stays one csv field.
  private static String escapeCsvValue(String value, char separator) {
    // A null value is passed through unchanged.
    if (value == null
        || (value.indexOf(separator) < 0 && value.indexOf('"') < 0
            && value.indexOf('\n') < 0 && value.indexOf('\r') < 0)) {
      return value;
    }
    // Quotes are doubled and the value wrapped, e.g. a"b becomes "a""b".
    return "\"" + value.replace("\"", "\"\"") + "\"";
  }

  static {
    INSTANCE = new TaskCsvExporter();
  }
}
