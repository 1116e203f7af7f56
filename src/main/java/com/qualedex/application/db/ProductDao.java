package com.qualedex.application.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.qualedex.application.model.Product;

import java.util.List;

/** Browse history (footprints): one row per product id, newest save_time first. */
@Dao
public abstract class ProductDao {

    @Query("SELECT EXISTS(SELECT 1 FROM Product WHERE id = :productId)")
    public abstract boolean existsByProductId(String productId);

    @Query("SELECT * FROM Product ORDER BY save_time DESC")
    public abstract List<Product> getAll();

    @Query("SELECT COUNT(*) FROM Product")
    public abstract int count();

    @Query("DELETE FROM Product WHERE id = :productId")
    public abstract void deleteByProductId(String productId);

    @Query("DELETE FROM Product")
    public abstract void deleteAll();

    /** Keeps the newest limit rows by save_time. */
    @Query("DELETE FROM Product WHERE L_id NOT IN (SELECT L_id FROM Product ORDER BY save_time DESC LIMIT :limit)")
    public abstract void trimToLimit(int limit);

    @Insert
    abstract void insert(Product product);

    /** The table has no unique product id, so an earlier row of the same product is removed first. */
    @Transaction
    public void insertOrUpdate(Product product) {
        deleteByProductId(product.getId());
        insert(product);
    }
}
