/*
 * A concrete download record with an id and an asset id. Its state and behaviour come from
 * ZombieDownloadBase, and the constructors only pass their values up.
 */
package com.veltaren.android.dao.model;

public class ZombieDownload extends ZombieDownloadBase implements SupportsUpdate<ZombieDownload> {

    public ZombieDownload() {
        super();
    }

    public ZombieDownload(Long id, Long assetId) {
        super(id, assetId);
    }

    public ZombieDownload(Long id) {
        super(id);
    }
}
