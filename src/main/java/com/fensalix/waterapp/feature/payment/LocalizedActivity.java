package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base for activities that apply the saved "setting_language" locale and report which of them are
 * currently started.
 */
public abstract class LocalizedActivity extends i0 {
   public static final qm2[] $$delegatedProperties;
   public static final LocalizedActivity.Companion Companion;
   /**
    * Shared by every instance and keyed by simple class name, so two started instances of one
    * class appear twice.
    */
   public static final ArrayList<String> activeActivityNames;
   public static final gi2<List<String>> visibleActivitiesSubject;
   public final qi2 compositeDisposable$delegate = si2.a(CompositeDisposableProvider.INSTANCE);
   public final qi2 settings$delegate;
   public final qi2 preferenceManager$delegate;
   public final qi2 noNetworkDialog$delegate;

   // Property references of the lazily created delegates, plus the subject of visible activities.
   static {
      qm2[] properties = new qm2[4];
      il2 compositeDisposableProperty = new il2(pl2.a(LocalizedActivity.class), "compositeDisposable",
              "getCompositeDisposable()Lio/reactivex/disposables/CompositeDisposable;");
      pl2.a(compositeDisposableProperty);
      properties[0] = compositeDisposableProperty;
      il2 settingsProperty = new il2(pl2.a(LocalizedActivity.class), "settings",
              "getSettings()Lcom/fensalix/waterapp/feature/setting/Settings;");
      pl2.a(settingsProperty);
      properties[1] = settingsProperty;
      il2 preferenceManagerProperty = new il2(pl2.a(LocalizedActivity.class), "preferenceManager",
              "getPreferenceManager()Lcom/fensalix/waterapp/data/PreferenceManager;");
      pl2.a(preferenceManagerProperty);
      properties[2] = preferenceManagerProperty;
      il2 noNetworkDialogProperty = new il2(pl2.a(LocalizedActivity.class), "noNetworkDialog",
              "getNoNetworkDialog()Lcom/fensalix/waterapp/ui/dialog/NetworkIssueDialog;");
      pl2.a(noNetworkDialogProperty);
      properties[3] = noNetworkDialogProperty;
      $$delegatedProperties = properties;
      Companion = new LocalizedActivity.Companion(null);
      activeActivityNames = new ArrayList<>();
      gi2 subject = gi2.i();
      // Seeded with an empty list so a value exists before any activity starts.
      subject.a((Object) kj2.a());
      fl2.a(subject, "BehaviorSubject.create<L\u2026y { onNext(emptyList()) }");
      visibleActivitiesSubject = subject;
   }

   public LocalizedActivity() {
      final class SettingsProvider extends gl2<Settings> implements tk2<Settings> {
         @Override
         public final Settings invoke() {
            return Settings.Companion.getInstance(LocalizedActivity.this);
         }

         public SettingsProvider() {
            super(0);
         }
      }
      settings$delegate = si2.a(new SettingsProvider());
      final class PreferenceManagerProvider extends gl2<PreferenceManager> implements tk2<PreferenceManager> {
         @Override
         public final PreferenceManager invoke() {
            return new PreferenceManager(LocalizedActivity.this);
         }

         public PreferenceManagerProvider() {
            super(0);
         }
      }
      preferenceManager$delegate = si2.a(new PreferenceManagerProvider());
      noNetworkDialog$delegate = si2.a(NetworkIssueDialogProvider.INSTANCE);
   }

   public static final gi2 getVisibleActivitiesSubject() {
      return visibleActivitiesSubject;
   }

   // Returns a context for the saved language, or null when none is saved or it already matches the device locale.
   public final Context createLocaleContext(Context context) {
      Resources source = context.getResources();
      fl2.a(source, "context.resources");
      Configuration conf = source.getConfiguration();
      Locale systemLocale;
      if (Build.VERSION.SDK_INT >= 24) {
         fl2.a(conf, "conf");
         systemLocale = conf.getLocales().get(0);
      } else {
         systemLocale = conf.locale;
      }

      String language = (new PreferenceManager(context)).getString("setting_language", null);
      if (language != null) {
         fl2.a(language, "it");
         // The saved value must be "language_COUNTRY", e.g. "pt_BR" gives Locale("pt", "BR"); a
         // value without "_" yields one part and parts.get(1) throws.
         List parts = vn2.a(language, new String[]{"_"}, false, 0, 6, null);
         Locale loc = new Locale((String) parts.get(0), (String) parts.get(1));
         String selectedLanguage = loc.getLanguage();
         fl2.a(systemLocale, "deviceLocale");
         // Language and country are compared ignoring case; returning null on a match is what
         // stops onResume from recreating again.
         if (un2.a(selectedLanguage, systemLocale.getLanguage(), true) && un2.a(loc.getCountry(), systemLocale.getCountry(), true)) {
            return null;
         } else {
            conf.setLocale(loc);
            conf.setLayoutDirection(loc);
            if (Build.VERSION.SDK_INT >= 24) {
               LocaleList locales = new LocaleList(loc);
               // Also replaces the default locale list for the whole process, not only for the
               // returned context.
               LocaleList.setDefault(locales);
               fl2.a(conf, "conf");
               conf.setLocales(locales);
            }

            return context.createConfigurationContext(conf);
         }
      } else {
         return null;
      }
   }

   @Override
   public void attachBaseContext(Context newBase) {
      fl2.b(newBase, "newBase");
      // Null means no override is needed, so the unchanged base is wrapped instead.
      Context newContext = this.createLocaleContext(newBase);
      if (newContext != null) {
         super.attachBaseContext(g03.a(newContext));
      } else {
         super.attachBaseContext(g03.a(newBase));
      }

   }

   /**
    * Expects the same "language_COUNTRY" format as createLocaleContext; with nothing saved, the
    * JVM default locale is returned.
    */
   public final Locale getLocale() {
      String language = (new PreferenceManager(this)).getString("setting_language", null);
      Locale locale;
      if (language != null) {
         fl2.a(language, "it");
         List parts = vn2.a(language, new String[]{"_"}, false, 0, 6, null);
         locale = new Locale((String) parts.get(0), (String) parts.get(1));
      } else {
         Locale defaultLocale = Locale.getDefault();
         fl2.a(defaultLocale, "Locale.getDefault()");
         locale = defaultLocale;
      }

      return locale;
   }

   @Override
   public void onDestroy() {
      // Disposes this activity's subscriptions before the superclass tears it down.
      this.getCompositeDisposable().b();
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Picks up a language changed while this activity was in the background; after recreation
      // the new configuration matches, the check returns null, and recreation stops.
      if (this.createLocaleContext(this) != null) {
         this.recreate();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      gi2 subject = visibleActivitiesSubject;
      ArrayList<String> names = activeActivityNames;
      // The same mutable list is emitted every time, so a subscriber holding an earlier emission
      // sees later changes.
      names.add(this.getClass().getSimpleName());
      subject.a((Object) names);
   }

   @Override
   public void onStop() {
      super.onStop();
      gi2 subject = visibleActivitiesSubject;
      ArrayList<String> names = activeActivityNames;
      // Removes the first entry with this name; with duplicates it may not be this instance's own,
      // but the count per class stays right.
      names.remove(this.getClass().getSimpleName());
      subject.a((Object) names);
   }

   /**
    * Created on first use, one per activity, and disposed in onDestroy.
    */
   public final gb2 getCompositeDisposable() {
      qi2 delegate = this.compositeDisposable$delegate;
      qm2 property = $$delegatedProperties[0];
      return (gb2) delegate.getValue();
   }

   public final NetworkIssueDialog getNoNetworkDialog() {
      qi2 delegate = this.noNetworkDialog$delegate;
      qm2 property = $$delegatedProperties[3];
      return (NetworkIssueDialog) delegate.getValue();
   }

   public final PreferenceManager getPreferenceManager() {
      qi2 delegate = this.preferenceManager$delegate;
      qm2 property = $$delegatedProperties[2];
      return (PreferenceManager) delegate.getValue();
   }

   public final Settings getSettings() {
      qi2 delegate = this.settings$delegate;
      qm2 property = $$delegatedProperties[1];
      return (Settings) delegate.getValue();
   }

   public static final class Companion {
      public Companion() {
      }

      public final gi2<List<String>> getVisibleActivitiesSubject() {
         return LocalizedActivity.getVisibleActivitiesSubject();
      }

      public Companion(cl2 constructorMarker) {
         this();
      }
   }
}
