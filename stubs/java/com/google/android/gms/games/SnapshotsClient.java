// Stand-in for Play Games saved games: an in-memory store of snapshots by name. A snapshot stays
// open until it is committed or discarded, and opening it again before that fails. No second
// device saves here, so open never meets a conflict.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";

    private static final Map<String, byte[]> store = new ConcurrentHashMap<>();
    private static final Set<String> opened = ConcurrentHashMap.newKeySet();
    private static volatile SnapshotMetadata lastCommitted;

    SnapshotsClient() {
    }

    /**
     * conflictPolicy is ignored here, unlike Play Games, which uses it to settle conflicts.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    /**
     * createIfNotFound is ignored: a missing name opens with empty contents, where Play Games
     * reports it as not found when the flag is false.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        if (!opened.add(name)) return new Task<>(null, new IllegalStateException("Snapshot " + name + " is already open"));
        byte[] data = store.get(name);
        return new Task<>(new DataOrConflict<>(new Snapshot(name, data == null ? new byte[0] : data)), null);
    }

    /**
     * The metadata change is ignored, so no description is kept, unlike Play Games.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        store.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
        opened.remove(snapshot.getMetadata().getUniqueName());
        lastCommitted = snapshot.getMetadata();
        return new Task<>(snapshot.getMetadata(), null);
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        opened.remove(snapshot.getMetadata().getUniqueName());
        return new Task<>(null, null);
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) {
        store.put(snapshotId, contents.readFully());
        return new Task<>(new DataOrConflict<>(new Snapshot(snapshotId, contents.readFully())), null);
    }

    /** The picker's intent already holds the last committed snapshot, as if the player picked it. */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
        if (lastCommitted != null) intent.putExtra(EXTRA_SNAPSHOT_METADATA, lastCommitted);
        return new Task<>(intent, null);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public SnapshotConflict getConflict() {
            return null;
        }

        public T getData() {
            return data;
        }
    }

    public static class SnapshotConflict {
        private SnapshotConflict() {
        }

        public Snapshot getSnapshot() {
            return null;
        }

        public String getConflictId() {
            return null;
        }

        public SnapshotContents getResolutionSnapshotContents() {
            return null;
        }
    }
}
