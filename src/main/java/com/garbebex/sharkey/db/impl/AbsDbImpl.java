/*
 * Generic base for greenDAO-backed table access, where V is the entity type, E its key type and K
 * the DAO. The constructor takes the shared DaoMaster and DaoSession from the DataBaseHelper
 * singleton. Each subclass must then assign dao in its own constructor, because every data method
 * forwards to it. Single-entity methods map one-to-one onto the DAO, while the varargs and
 * Iterable overloads use the InTx variants, so a batch runs in one transaction.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.dao.DaoMaster;
import com.garbebex.sharkey.db.dao.DaoSession;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class AbsDbImpl<V, E, K extends AbstractDao<V, E>> {

	/**
	 * Null until a subclass constructor assigns it; any data call made before that throws
	 * NullPointerException. It is package-private so subclasses in this package can set it.
	 */
	K dao;

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public AbsDbImpl() {
        // The first getIns call loads DataBaseHelper's holder class, which opens the database; if
        // opening failed, the session taken here is null.
        DataBaseHelper helper = DataBaseHelper.getIns();
        daoMaster = helper.getDaoMaster();
        daoSession = helper.getDaoSession();
    }

    DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public long count() {
        return dao.count();
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public void deleteByKey(E entity) {
        dao.deleteByKey(entity);
    }

    public void deleteByKeyInTx(Iterable<E> entities) {
        dao.deleteByKeyInTx(entities);
    }

    /**
     * Varargs keys go to deleteByKeyInTx, so all the listed keys are deleted in one transaction.
     */
    public void deleteByKey(E... entities) {
        dao.deleteByKeyInTx(entities);
    }

    public void delete(V entity) {
        dao.delete(entity);
    }

    public void deleteInTx(Iterable<V> entities) {
        dao.deleteInTx(entities);
    }

    public void deleteInTx(V... entities) {
        dao.deleteInTx(entities);
    }

    Database getDatabase() {
        return dao.getDatabase();
    }

    public long insert(V entity) {
        return dao.insert(entity);
    }

    public void insertInTx(V... entities) {
        dao.insertInTx(entities);
    }

    public void insertInTx(Iterable<V> entities) {
        dao.insertInTx(entities);
    }

    public void insertInTx(Iterable<V> entities, boolean setPrimaryKey) {
        dao.insertInTx(entities, setPrimaryKey);
    }

    public long insertOrReplace(V entitiy) {
        return dao.insertOrReplace(entitiy);
    }

    public void insertOrReplaceInTx(Iterable<V> entities) {
        dao.insertOrReplaceInTx(entities);
    }

    public void insertOrReplaceInTx(V... entities) {
        dao.insertOrReplaceInTx(entities);
    }

    public void insertOrReplaceInTx(Iterable<V> entities, boolean setPrimaryKey) {
        dao.insertOrReplaceInTx(entities, setPrimaryKey);
    }

    public V load(E key) {
        return dao.load(key);
    }

    public List<V> loadAll() {
        return dao.loadAll();
    }

    public V loadByRowId(long id) {
        return dao.loadByRowId(id);
    }

    QueryBuilder<V> queryBuilder() {
        return dao.queryBuilder();
    }

    public List<V> queryRaw(String where, String... selectionArgs){
        return dao.queryRaw(where, selectionArgs);
    }

    /**
     * Builds a Query without running it. A call whose arguments are all Strings binds to the
     * public String... overload above, which runs immediately, because String... is the more
     * specific match.
     */
    Query<V> queryRaw(String where, Object... selectionArgs){
        return dao.queryRawCreate(where, selectionArgs);
    }

    Query<V> queryRaw(String where, Collection<Object> selectionArgs){
        return dao.queryRawCreateListArgs(where, selectionArgs);
    }

    public void refresh(V entity) {
        dao.refresh(entity);
    }

    public void update(V entity) {
        dao.update(entity);
    }

    /**
     * Varargs and Iterable updates use updateInTx, so the whole batch is written in one
     * transaction.
     */
    public void update(V... entities) {
        dao.updateInTx(entities);
    }

    public void update(Iterable<V> entities) {
        dao.updateInTx(entities);
    }
}
