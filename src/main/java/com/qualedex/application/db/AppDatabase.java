/*
 * Room database over the AppMessage, Product and EmergencyNoticeRecord tables, giving one DAO for
 * each; Room generates the implementation and writes no schema file.
 */
package com.qualedex.application.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.qualedex.application.model.Product;

/** Version 7; DBClient holds the migrations from 2 on. */
@Database(entities = {AppMessage.class, Product.class, EmergencyNoticeRecord.class}, version = 7, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract AppMessageDao appMessageDao();

    public abstract ProductDao productDao();

    public abstract EmergencyNoticeDao emergencyNoticeDao();
}
