/*
 * Stores the discover-screen structure as a single DiscoverStructure row through greenDAO, using
 * BaseModel's save helpers. Saving reuses the first existing row rather than adding another, and
 * reading returns that row or null. A built-in default structure is available for when nothing is
 * stored.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.DiscoverStructure;
import com.veltaren.android.dao.model.DiscoverStructureDao;
import com.veltaren.android.dao.model.DiscoverStructureItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DiscoverStructureModel extends BaseModel<DiscoverStructure, Long> {

    private final DiscoverStructureDao discoverStructureDao;

    @Inject
    protected DiscoverStructureModel(final DBHelper helper) {
        super(helper.getDaoSession().getDiscoverStructureDao());
        // Fetches the same DAO that was passed to the superclass, so this class can build typed
        // queries on it.
        discoverStructureDao = helper.getDaoSession().getDiscoverStructureDao();
    }

    @Override
    protected Long resolveKey(DiscoverStructure discoverStructure) {
        return discoverStructure.getId();
    }

    public void saveDiscoverStructure(DiscoverStructure discoverStructure){
        // Reads every row with no ordering, so if there is more than one row, which one is treated
        // as first depends on the database.
        List<DiscoverStructure> findList = discoverStructureDao.queryBuilder().list();

        if(findList.size() > 0){
            // Copies enabled and data onto the stored row and saves that row, so the incoming
            // object's id is ignored and no second row is added.
            DiscoverStructure find = findList.get(0);
            find.setEnabled(discoverStructure.getEnabled());
            find.setData(discoverStructure.getData());
            _save(find);
        }else{
            _save(discoverStructure);
        }
    }

    public DiscoverStructure getDiscoverStructure(){
        List<DiscoverStructure> findList = discoverStructureDao.queryBuilder().list();

        if(findList.size() > 0){
            return findList.get(0);
        }
        // An empty table gives null, which callers must handle.
        return null;
    }

    /**
     * Builds a disabled default with two items: On Sale, not paginated, and New, paginated. Each
     * item has an empty parameter list. Nothing is saved to the database.
     */
    public DiscoverStructure getInitialDiscoverStructure(){
        DiscoverStructure discoverStructure = new DiscoverStructure();
        discoverStructure.setEnabled(false);

        DiscoverStructureItem discoverStructureItemOnSale = new DiscoverStructureItem();
        discoverStructureItemOnSale.setTitle("On Sale");
        discoverStructureItemOnSale.setAnalytics_tag("View featured page");
        discoverStructureItemOnSale.setBase_path("/discover/on-sale");
        discoverStructureItemOnSale.setParameters(new ArrayList<>());
        discoverStructureItemOnSale.setPaginated(false);

        DiscoverStructureItem discoverStructureItemNew = new DiscoverStructureItem();
        discoverStructureItemNew.setTitle("New");
        discoverStructureItemNew.setAnalytics_tag("View new and noteworthy page");
        discoverStructureItemNew.setBase_path("/discover/new");
        discoverStructureItemNew.setParameters(new ArrayList<>());
        discoverStructureItemNew.setPaginated(true);

        List<DiscoverStructureItem> discoverStructureItems = new ArrayList<>();
        discoverStructureItems.add(discoverStructureItemOnSale);
        discoverStructureItems.add(discoverStructureItemNew);
        discoverStructure.setData(discoverStructureItems);
        return discoverStructure;
    }
}
