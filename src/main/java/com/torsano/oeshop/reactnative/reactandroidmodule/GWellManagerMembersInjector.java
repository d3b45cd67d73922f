/*
 * Dagger members injector for GWellManager. create stores two providers, and each injectMembers
 * call fetches a value from both and writes them into mFeebiApiService and mDataManager. The
 * private constructor makes create the only entry point.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.torsano.oeshop.api.FeebiApiService;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills GWellManager's @Inject fields: the device back end and the session store.
 */
public final class GWellManagerMembersInjector implements MembersInjector<GWellManager> {
    private final Provider<FeebiApiService> feebiApiServiceProvider;
    private final Provider<AppComponent> appComponentProvider;

    private GWellManagerMembersInjector(Provider<FeebiApiService> feebiApiServiceProvider,
                                        Provider<AppComponent> appComponentProvider) {
        this.feebiApiServiceProvider = feebiApiServiceProvider;
        this.appComponentProvider = appComponentProvider;
    }

    /**
     * The API service provider comes first and the session store provider second. The two types
     * differ, so passing them in the wrong order fails to compile.
     */
    public static MembersInjector<GWellManager> create(Provider<FeebiApiService> feebiApiServiceProvider,
                                                       Provider<AppComponent> appComponentProvider) {
        return new GWellManagerMembersInjector(feebiApiServiceProvider, appComponentProvider);
    }

    @Override
    public void injectMembers(GWellManager instance) {
        // Values are fetched on each call with no null check; a provider that throws leaves
        // mDataManager unset.
        instance.mFeebiApiService = feebiApiServiceProvider.get();
        instance.mDataManager = appComponentProvider.get();
    }
}
