/*
 * Fetches the backend's constant list once, on construction, and publishes through getState
 * whether this build is Ready or Deprecated. The request runs on the io scheduler, and its reply
 * is turned into a state on the main thread by stateOf. stateOf keeps only keys with the valid
 * prefix and compares the installed version code with the deprecated build. Any network error,
 * missing build key or unparsable number yields Ready, so a bad answer never stops the app.
 * onCleared disposes the request so that a late reply can't set the state afterwards.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fensalix.waterapp.api.model.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the backend's remote constants whether this build may still be used: it is deprecated once
 * android_deprecated_timestamp (epoch milliseconds; none means at once) has passed, when its version
 * code is at most android_deprecated_build. Without an answer the app goes on.
 */
public final class CloudConfigViewModel extends AndroidViewModel {
    /**
     * Holds no value until the request answers, so observers are not called before then.
     */
    private final MutableLiveData<ConfigState> state = new MutableLiveData<>();
    private final Disposable request;

    public CloudConfigViewModel(Application app) {
        super(app);
        request = RetrofitClient.Companion.getInstance(app).getApiService().getConstants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(constants -> state.setValue(stateOf(constants)), error -> {
                    Logger.e(error, "Remote constants unavailable");
                    state.setValue(ConfigState.Ready.INSTANCE);
                });
    }

    public LiveData<ConfigState> getState() {
        return state;
    }

    /**
     * Example: build "120" with no timestamp gives Deprecated for version code 118 and Ready for
     * 121. With a timestamp still in the future, the result stays Ready until that moment has
     * passed.
     */
    private ConfigState stateOf(List<Constant> constants) {
        Map<String, String> values = new HashMap<>();
        for (Constant constant : constants) {
            // If a key appears more than once, the later entry overwrites the earlier one in the
            // map.
            if (constant.getKey().startsWith(Constant.VALID_PREFIX)) {
                values.put(constant.getKey(), constant.getValue());
            }
        }
        String build = values.get(Constant.KEY_DEPRECATED_BUILD);
        String since = values.get(Constant.KEY_DEPRECATED_TIMESTAMP);
        if (build == null) {
            return ConfigState.Ready.INSTANCE;
        }
        boolean deprecated;
        try {
            // trim lets surrounding whitespace parse. Any other text throws NumberFormatException,
            // which ends in Ready below.
            deprecated = versionCode() <= Long.parseLong(build.trim())
                    && (since == null || System.currentTimeMillis() >= Long.parseLong(since.trim()));
        } catch (NumberFormatException e) {
            Logger.e(e, "Remote constants unreadable");
            return ConfigState.Ready.INSTANCE;
        }
        return deprecated ? ConfigState.Deprecated.INSTANCE : ConfigState.Ready.INSTANCE;
    }

    private long versionCode() {
        Application app = getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so a NameNotFoundException becomes an unchecked
            // exception rather than a state.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCleared() {
        request.dispose();
    }

    public abstract static class ConfigState {
        public static final class Ready extends ConfigState {
            public static final Ready INSTANCE = new Ready();
        }

        public static final class Deprecated extends ConfigState {
            public static final Deprecated INSTANCE = new Deprecated();
        }
    }
}
