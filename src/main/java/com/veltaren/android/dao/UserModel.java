/*
 * Saves User rows through BaseModel, using the UserDao from DBHelper's session, and resolveKey
 * returns each user's id as the entity key.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.User;

import java.util.List;

import javax.inject.Inject;

public class UserModel extends BaseModel<User, Long> {

    @Inject
    protected UserModel(DBHelper dbHelper) {
        super(dbHelper.getDaoSession().getUserDao());
    }

    public User saveUser(User user) {
        return _save(user);
    }

    @Override
    protected Long resolveKey(User entity) {
        return entity.getId();
    }

    public void saveUsers(List<User> entities) {
        _saveAll(entities);
    }

}
