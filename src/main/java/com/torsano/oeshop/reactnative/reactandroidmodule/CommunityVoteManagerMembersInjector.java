/*
 * Dagger members injector for CommunityVoteManager. create wraps two providers, and injectMembers
 * fetches a value from each at call time and assigns it straight to the fields mDataManager and
 * mHouseDao. Adding an injected field means adding a matching provider parameter, field and
 * assignment here.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.dao.HouseDao;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills CommunityVoteManager's @Inject fields: the session store and the house store.
 */
public final class CommunityVoteManagerMembersInjector implements MembersInjector<CommunityVoteManager> {
    private final Provider<AppComponent> appComponentProvider;
    private final Provider<HouseDao> houseDaoProvider;

    private CommunityVoteManagerMembersInjector(Provider<AppComponent> appComponentProvider,
                                                Provider<HouseDao> houseDaoProvider) {
        this.appComponentProvider = appComponentProvider;
        this.houseDaoProvider = houseDaoProvider;
    }

    /**
     * The constructor is private, so create is the only way to build this injector. The
     * AppComponent provider comes first and the HouseDao provider second.
     */
    public static MembersInjector<CommunityVoteManager> create(Provider<AppComponent> appComponentProvider,
                                                               Provider<HouseDao> houseDaoProvider) {
        return new CommunityVoteManagerMembersInjector(appComponentProvider, houseDaoProvider);
    }

    @Override
    public void injectMembers(CommunityVoteManager instance) {
        // get() is called on every injection, so whether instances are shared depends on the
        // providers' scope, not on this class.
        instance.mDataManager = appComponentProvider.get();
        instance.mHouseDao = houseDaoProvider.get();
    }
}
