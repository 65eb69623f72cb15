/*
 * Persists Asset rows through the shared merging save of BaseModel, stamping each asset with an
 * update time first. It also counts the assets whose stored download state is downloading.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.AssetDao;
import com.veltaren.android.dao.model.DownloadState;

import java.util.List;

import javax.inject.Inject;

public class AssetModel extends BaseModel<Asset, Long> {
    private final AssetDao assetDao;

    @Inject
    protected AssetModel(DBHelper dbHelper) {
        super(dbHelper.getDaoSession().getAssetDao());
        this.assetDao = dbHelper.getDaoSession().getAssetDao();
    }

    @Override
    protected Long resolveKey(Asset asset) {
        return asset.getId();
    }

    public void saveAsset(Asset asset){
        asset.setUpdatedAt(System.currentTimeMillis());
        _save(asset);
    }

    public void saveAssets(List<Asset> assets) {
        // One timestamp is read for the whole batch, so every asset in the list gets the same
        // updatedAt value.
        long now = System.currentTimeMillis();
        for (Asset asset : assets) {
            asset.setUpdatedAt(now);
        }
        _saveAll(assets);
    }

    public long downloadingAssetCount(){
        // The state column holds the enum ordinal, so this count depends on the constant order of
        // DownloadState.
        return assetDao.queryBuilder().where(AssetDao.Properties.__downloadState.eq(DownloadState.DOWNLOADING.ordinal())).count();
    }
}
