/*
 * Declares the abstract database with one abstract VideoSettingsDao accessor, a volatile shared
 * instance slot, a Companions(7) holder, and two AppMigration constants built with (1, 2) and (2,
 * 3).
 */
package com.calrenix.player.data;

import core.Companions;

import db.AppMigration;
import db.VideoSettingsDao;

import I1.E_2;

public abstract class AppDatabase extends E_2 {
    public abstract VideoSettingsDao videoSettingsDao();

    public static volatile AppDatabase instance;
    public static final Companions Companion = new Companions(7);

    public static final AppMigration MIGRATION_1_2 = new AppMigration(1, 2, 0);

    public static final AppMigration MIGRATION_2_3 = new AppMigration(2, 3, 1);
}
