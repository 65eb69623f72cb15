/*
 * Generic base for the database models: a subclass passes in its greenDAO DAO and says how to read
 * a key from a row, and in return gets load, query, delete and merging save methods. Both save
 * paths take one fair lock that is static, so writes from every model subclass run one at a time.
 * runInTx takes the same lock around a session transaction. Saves merge into a row that is already
 * stored, through updateNotNull, instead of overwriting it.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.SupportsUpdate;
import com.veltaren.android.helper.Perf;

import de.greenrobot.dao.AbstractDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseModel<Value extends SupportsUpdate<Value>, Key> {
    private static ReentrantLock writeLock = new ReentrantLock(true);
    private final AbstractDao<Value, Key> dao;

    protected BaseModel(AbstractDao<Value, Key> dao) {
        this.dao = dao;
    }

    protected Value _save(Value newValue) {
        Value previousValue = null;
        // A null value is skipped without locking, and null is returned.
        if (newValue != null) {
            try {
                writeLock.lock();
                Key id = resolveKey(newValue);
                // A value with no key cannot match a stored row, so it is inserted as given.
                if (id != null) {
                    previousValue = dao.load(id);
                }
                if (previousValue != null) {
                    previousValue.updateNotNull(newValue);
                    dao.insertOrReplace(previousValue);
                } else {
                    dao.insertOrReplace(newValue);
                    previousValue = newValue;
                }
            } finally {
                writeLock.unlock();
            }
        }
        return previousValue;
    }

    /**
     * for list update, we load current objects based on keys, if the object already exists, we update the non-null fields
     */
    protected Collection<Value> _saveAll(Collection<Value> newValues) {
        if (newValues == null || newValues.size() == 0) {
            // Null or empty input is returned unchanged, without taking the lock.
            return newValues;
        }

        try {
            // The Perf timer starts before lock, so the logged acquire lock step measures the wait
            // for other writers.
            Perf perf = new Perf("_saveAll " + this.getClass().getSimpleName() + ", #:" + newValues.size());
            writeLock.lock();
            perf.logStep("acquire lock");

            // Stored rows for all non-null keys are fetched in one IN query, so no value needs a
            // separate load.
            Map<Key, Value> previousValues = loadMap(resolveKeys(newValues));
            perf.logStep("load all");
            for (Value newValue : newValues) {
                Key id = resolveKey(newValue);
                Value previousValue = id == null ? null : previousValues.get(id);
                if (previousValue == null) {
                    previousValues.put(resolveKey(newValue), newValue);
                } else {
                    previousValue.updateNotNull(newValue);
                }
                dao.insertOrReplaceInTx(previousValues.values());
            }
            perf.logStep("done");
            // For keys that already existed, the returned values are the stored objects after the
            // merge; for the rest they are the new objects.
            return previousValues.values();
        } finally {
            writeLock.unlock();
        }
    }

    public Value load(Key id) {
        return id == null ? null : dao.load(id);
    }

    public Collection<Value> loadAll(Collection<Key> ids) {
        return dao.queryBuilder().where(dao.getPkProperty().in(ids)).list();
    }

    public Collection<Value> loadAll() {
        return dao.loadAll();
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public Map<Key, Value> loadMap(Collection<Key> ids) {
        Collection<Value> values = dao.queryBuilder().where(dao.getPkProperty().in(ids)).list();
        Map<Key, Value> returnMap = new HashMap<Key, Value>(values.size());
        for (Value t : values) {
            returnMap.put(resolveKey(t), t);
        }
        return returnMap;
    }

    public void delete(Value t) {
        dao.delete(t);
    }

    public long countAll() {
        return dao.queryBuilder().count();
    }

    /**
     * Resolve the keys for a list of values
     */
    protected Collection<Key> resolveKeys(Collection<Value> values) {
        // A HashSet drops duplicate keys, and keys that resolve to null are left out of the query.
        Collection<Key> returnKeys = new HashSet<Key>(values.size());
        for (Value value : values) {
            Key id = resolveKey(value);
            if (id != null) {
                returnKeys.add(id);
            }
        }
        return returnKeys;
    }

    /**
     * Resolve the key for an object
     */
    protected abstract Key resolveKey(Value value);

    protected void runInTx(Runnable callback) {
        try {
            writeLock.lock();
            dao.getSession().runInTx(callback);
        } finally {
            writeLock.unlock();
        }
    }
}
