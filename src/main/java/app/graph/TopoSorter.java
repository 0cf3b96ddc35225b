/*
 * Holds four loosely typed fields that serve two uses. The no-arg constructor fills them for a
 * depth-first topological sort, in which edges maps a node to a list of its neighbors. The hg0
 * constructor and build() instead treat the same fields as the inputs for a bh0.
 */
package app.graph;

import android.content.Context;

import com.google.android.gms.internal.ads.bh0;
import com.google.android.gms.internal.ads.hg0;

import d8.AdConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import g9.NumberUtils;

import m0.ObjectPool;

import r.SimpleMap;

public final class TopoSorter {
    public final Object pool;
    public Object edges;
    public Serializable order;
    public Object visiting;

    // Depth-first visit: a node is added to sorted only after all of its neighbors.
    public final void visit(Object node, ArrayList sorted, HashSet  inProgress) {
        // Nodes already placed are skipped, so a shared dependency appears only once.
        if (sorted.contains(node)) return;
        if (inProgress.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        inProgress.add(node);
        ArrayList neighbors = (ArrayList)((SimpleMap)edges).getOrDefault(node, null);
        if (neighbors != null){
            int size = neighbors.size();
            for (int i=0;i<size;i++){
                visit(neighbors.get(i), sorted, inProgress);
            }
        }
        inProgress.remove(node);
        // For edges a→[b] and b→[c], visit(a) yields sorted [c, b, a], so dependencies come first.
        sorted.add(node);
    }

    public TopoSorter(){
        this.pool = new ObjectPool(10);
        this.edges = new SimpleMap();
        this.order = new ArrayList();
        this.visiting = new HashSet();
    }

        public TopoSorter(hg0 plugin){
        this.pool = plugin;
    }
    /**
     * edges, order and visiting must hold a Context, a String and an AdConfig, each checked before
     * the bh0 is made.
     */
    public final bh0 build() {
        NumberUtils.checkNotNull(Context.class, (Context)this.edges);
        NumberUtils.checkNotNull(String.class, (String)this.order);
        NumberUtils.checkNotNull(AdConfig.class, (AdConfig)this.visiting);
        return new bh0((hg0)this.pool, (Context)this.edges, (String)this.order, (AdConfig)this.visiting);
    }
}
