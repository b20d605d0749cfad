/*
 * Concrete database that answers the framework hooks with fixed values. d returns an empty list
 * and k an empty set. e returns a k_2 built over one table, video_settings, with empty shadow and
 * view maps. f returns an AppDatabaseOpenDelegate. l maps the VideoSettingsDao class to q_2.r. The
 * DAO itself comes through a field created once in the constructor around a DaoProvider that holds
 * this database.
 */
package com.calrenix.player.data;

import db.AppDatabaseOpenDelegate;
import db.VideoSettingsDao;

import H1.K_2;

import I1.k_2;

import N3.j;

import O3.q_2;

import d4.r_2;

import providers.DaoProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public final j videoSettingsDaoLazy;

    public AppDatabase_Impl() {
        DaoProvider provider = new DaoProvider(1, this);
        // Only the provider is wrapped here. The DAO is produced by getValue, and every
        // videoSettingsDao call reads this same field.
        videoSettingsDaoLazy = new j(provider);
    }

    @Override
    public final List d(LinkedHashMap map) {
        return new ArrayList<>();
    }

    @Override
    public final k_2 e() {
        LinkedHashMap shadowTables = new LinkedHashMap<>();
        LinkedHashMap viewTables = new LinkedHashMap<>();
        return new k_2(this, shadowTables, viewTables, "video_settings");
    }

    @Override
    public final K_2 f() {
        return new AppDatabaseOpenDelegate(this);
    }

    @Override
    public final Set k() {
        return new LinkedHashSet<>();
    }

    @Override
    public final LinkedHashMap l() {
        LinkedHashMap map = new LinkedHashMap<>();
        map.put(r_2.a(VideoSettingsDao.class), q_2.r);
        return map;
    }

    @Override
    public final VideoSettingsDao videoSettingsDao() {
        // The cast relies on the DaoProvider built with code 1 yielding a VideoSettingsDao.
        return (VideoSettingsDao) videoSettingsDaoLazy.getValue();
    }
}
