/*
 * Base activity that applies a language saved under "setting_language" to every subclass and
 * tracks which subclasses are started. attachBaseContext swaps in a context built for that locale,
 * and onResume recreates the activity when the saved value no longer matches its configuration.
 * onStart and onStop add and remove the class's simple name in one static list shared by all
 * instances, and they push that list through a static BehaviorSubject. Per-instance helpers are
 * created lazily on first access, and the disposable container is disposed in onDestroy.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LocalizedActivity extends AppCompatActivity {
   public static final KProperty[] $$delegatedProperties;
   public static final LocalizedActivity.Companion Companion;
   /**
    * Shared by every instance and holds one entry per started activity, so two started instances
    * of one class give two equal names.
    */
   public static final ArrayList<String> activeActivityNames;
   /**
    * Seeded with an empty list in the static block, so a subscriber receives a value at once, even
    * before any activity starts.
    */
   public static final BehaviorSubject<List<String>> visibleActivitiesSubject;
   /**
    * Created on first access; onDestroy reads it, so an instance that never used it still creates
    * one only to dispose it.
    */
   public final Lazy compositeDisposable$delegate = LazyKt.lazy(CompositeDisposableProvider.INSTANCE);
   public final Lazy settings$delegate;
   public final Lazy preferenceManager$delegate;
   public final Lazy noNetworkDialog$delegate;

   // Property references of the lazily created delegates, plus the subject of visible activities.
   static {
      // Slot order matters: the getters read index 0 for compositeDisposable, 1 for settings, 2
      // for preferenceManager and 3 for noNetworkDialog.
      KProperty[] properties = new KProperty[4];
      PropertyReference1Impl compositeDisposableProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalizedActivity.class), "compositeDisposable",
              "getCompositeDisposable()Lio/reactivex/disposables/CompositeDisposable;");
      Reflection.property1(compositeDisposableProperty);
      properties[0] = compositeDisposableProperty;
      PropertyReference1Impl settingsProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalizedActivity.class), "settings",
              "getSettings()Lcom/fensalix/waterapp/feature/payment/FeatureFlags;");
      Reflection.property1(settingsProperty);
      properties[1] = settingsProperty;
      PropertyReference1Impl preferenceManagerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalizedActivity.class), "preferenceManager",
              "getPreferenceManager()Lcom/fensalix/waterapp/data/PreferenceManager;");
      Reflection.property1(preferenceManagerProperty);
      properties[2] = preferenceManagerProperty;
      PropertyReference1Impl noNetworkDialogProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalizedActivity.class), "noNetworkDialog",
              "getNoNetworkDialog()Lcom/fensalix/waterapp/ui/dialog/NetworkIssueDialog;");
      Reflection.property1(noNetworkDialogProperty);
      properties[3] = noNetworkDialogProperty;
      $$delegatedProperties = properties;
      Companion = new LocalizedActivity.Companion(null);
      activeActivityNames = new ArrayList<>();
      BehaviorSubject subject = BehaviorSubject.create();
      subject.onNext((Object) CollectionsKt.emptyList());
      Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<L\u2026y { onNext(emptyList()) }");
      visibleActivitiesSubject = subject;
   }

   /**
    * The providers capture this activity, and the lazy wrappers put off using it until first
    * access, because the constructor runs before attachBaseContext gives the activity a base
    * context.
    */
   public LocalizedActivity() {
      final class SettingsProvider extends Lambda<FeatureFlags> implements Function0<FeatureFlags> {
         @Override
         public final FeatureFlags invoke() {
            return FeatureFlags.Companion.getInstance(LocalizedActivity.this);
         }

         public SettingsProvider() {
            super(0);
         }
      }
      settings$delegate = LazyKt.lazy(new SettingsProvider());
      final class PreferenceManagerProvider extends Lambda<PreferenceManager> implements Function0<PreferenceManager> {
         @Override
         public final PreferenceManager invoke() {
            return new PreferenceManager(LocalizedActivity.this);
         }

         public PreferenceManagerProvider() {
            super(0);
         }
      }
      preferenceManager$delegate = LazyKt.lazy(new PreferenceManagerProvider());
      noNetworkDialog$delegate = LazyKt.lazy(NetworkIssueDialogProvider.INSTANCE);
   }

   public static final BehaviorSubject getVisibleActivitiesSubject() {
      return visibleActivitiesSubject;
   }

   // Returns a context for the saved language, or null when none is saved or it already matches the device locale.
   public final Context createLocaleContext(Context context) {
      Resources source = context.getResources();
      Intrinsics.checkNotNullExpressionValue(source, "context.resources");
      Configuration conf = source.getConfiguration();
      Locale systemLocale;
      // API 24 and up exposes a list of locales, and its first entry is treated as the device
      // locale; older releases have only the single locale field.
      if (Build.VERSION.SDK_INT >= 24) {
         Intrinsics.checkNotNullExpressionValue(conf, "conf");
         systemLocale = conf.getLocales().get(0);
      } else {
         systemLocale = conf.locale;
      }

      // Builds its own PreferenceManager from the given context, since attachBaseContext calls
      // this before the activity has a base context of its own.
      String language = (new PreferenceManager(context)).getString("setting_language", null);
      if (language != null) {
         Intrinsics.checkNotNullExpressionValue(language, "it");
         // The saved value must hold an underscore, because index 1 is read unguarded: "en_US"
         // splits into "en" and "US".
         List parts = StringsKt.split(language, new String[]{"_"}, false, 0);
         Locale loc = new Locale((String) parts.get(0), (String) parts.get(1));
         String selectedLanguage = loc.getLanguage();
         Intrinsics.checkNotNullExpressionValue(systemLocale, "deviceLocale");
         // Only a match on both language and country returns null; a saved "en_GB" on a device set
         // to en-US differs in country and falls through to build a new context.
         if (StringsKt.equals(selectedLanguage, systemLocale.getLanguage(), true) && StringsKt.equals(loc.getCountry(), systemLocale.getCountry(), true)) {
            return null;
         } else {
            // Layout direction follows the saved locale too, so a right-to-left language flips
            // layouts.
            conf.setLocale(loc);
            conf.setLayoutDirection(loc);
            if (Build.VERSION.SDK_INT >= 24) {
               LocaleList locales = new LocaleList(loc);
               // This also replaces the process-wide default locale list, not just this
               // configuration.
               LocaleList.setDefault(locales);
               Intrinsics.checkNotNullExpressionValue(conf, "conf");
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
      Intrinsics.checkNotNullParameter(newBase, "newBase");
      Context newContext = this.createLocaleContext(newBase);
      if (newContext != null) {
         // Both branches are wrapped by ViewPump, so its inflation hook applies whether or not the
         // locale was overridden.
         super.attachBaseContext(ViewPumpContextWrapper.wrap(newContext));
      } else {
         super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
      }

   }

   public final Locale getLocale() {
      // Parses the saved value the same way as createLocaleContext, with the same underscore
      // requirement, and falls back to the JVM default locale when nothing is saved.
      String language = (new PreferenceManager(this)).getString("setting_language", null);
      Locale locale;
      if (language != null) {
         Intrinsics.checkNotNullExpressionValue(language, "it");
         List parts = StringsKt.split(language, new String[]{"_"}, false, 0);
         locale = new Locale((String) parts.get(0), (String) parts.get(1));
      } else {
         Locale defaultLocale = Locale.getDefault();
         Intrinsics.checkNotNullExpressionValue(defaultLocale, "Locale.getDefault()");
         locale = defaultLocale;
      }

      return locale;
   }

   @Override
   public void onDestroy() {
      // Disposed before super.onDestroy so that subscriptions added by subclasses end with the
      // activity; a disposed CompositeDisposable also disposes anything added to it later.
      this.getCompositeDisposable().dispose();
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      // After a recreation, attachBaseContext has already applied the saved locale, so this check
      // returns null and the activity is not recreated again; it fires only when the saved setting
      // differs from this activity's current configuration.
      if (this.createLocaleContext(this) != null) {
         this.recreate();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      BehaviorSubject subject = visibleActivitiesSubject;
      ArrayList<String> names = activeActivityNames;
      names.add(this.getClass().getSimpleName());
      // Emits the shared list object itself, so subscribers hold the same list that later onStart
      // and onStop calls change.
      subject.onNext((Object) names);
   }

   @Override
   public void onStop() {
      super.onStop();
      BehaviorSubject subject = visibleActivitiesSubject;
      ArrayList<String> names = activeActivityNames;
      // remove drops only the first matching name, so when two instances of one class are started,
      // stopping one leaves the other listed.
      names.remove(this.getClass().getSimpleName());
      subject.onNext((Object) names);
   }

   public final CompositeDisposable getCompositeDisposable() {
      Lazy delegate = this.compositeDisposable$delegate;
      KProperty property = $$delegatedProperties[0];
      return (CompositeDisposable) delegate.getValue();
   }

   /**
    * Alias of getCompositeDisposable; both return the same lazily created instance.
    */
   public final CompositeDisposable getDisposables() {
      return getCompositeDisposable();
   }

   public final NetworkIssueDialog getNoNetworkDialog() {
      Lazy delegate = this.noNetworkDialog$delegate;
      KProperty property = $$delegatedProperties[3];
      return (NetworkIssueDialog) delegate.getValue();
   }

   public final PreferenceManager getPreferenceManager() {
      Lazy delegate = this.preferenceManager$delegate;
      KProperty property = $$delegatedProperties[2];
      return (PreferenceManager) delegate.getValue();
   }

   public final FeatureFlags getSettings() {
      Lazy delegate = this.settings$delegate;
      KProperty property = $$delegatedProperties[1];
      return (FeatureFlags) delegate.getValue();
   }

   public static final class Companion {
      public Companion() {
      }

      public final BehaviorSubject<List<String>> getVisibleActivitiesSubject() {
         return LocalizedActivity.getVisibleActivitiesSubject();
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
