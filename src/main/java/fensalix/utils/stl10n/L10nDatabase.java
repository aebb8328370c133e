/*
 * Keeps one process-wide database on a fixed file, built lazily, and leaves the data-access object
 * to a subclass.
 */
package fensalix.utils.stl10n;

import android.content.Context;

import com.fensalix.waterapp.feature.payment.AppDatabase;
import com.fensalix.waterapp.feature.payment.DatabaseBuilder;
import com.fensalix.waterapp.feature.payment.L10nDao;

/**
 * Room database holding the [L10nEntity] and [L10nSupportLanguage] tables.
 */
public abstract class L10nDatabase extends AppDatabase {

    private static final String DATABASE_NAME = "fensalix_l10n.db";

    public static volatile L10nDatabase instance;
    public static final Object lock = new Object();

    public static L10nDatabase getInstance(Context context) {
        // Check and build both run under the lock, so concurrent first callers create only one
        // instance.
        synchronized (lock) {
            if (instance == null) {
                AppDatabase.Builder builder = DatabaseBuilder.databaseBuilder(context.getApplicationContext(),
                        L10nDatabase.class, DATABASE_NAME);
                // Allows queries on the main thread, so callers may block the UI.
                builder.allowMainThreadQueries();
                instance = (L10nDatabase) builder.build();
            }
            return instance;
        }
    }

    public abstract L10nDao getL10nDao();

}
