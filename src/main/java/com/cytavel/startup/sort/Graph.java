package com.cytavel.startup.sort;

import com.cytavel.startup.util.StartupLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

public class Graph {

    private int mVerticeCount;
    private ArrayList<Integer>[] mAdj;

    /**
     * Vertices are the indices 0 to v-1, each with an empty list of successors.
     */
    Graph(int v) {
        this.mVerticeCount = v;
        mAdj = new ArrayList[mVerticeCount];
        for (int i = 0; i < mVerticeCount; ++i) {
            mAdj[i] = new ArrayList<>();
        }
    }

    /**
     * Takes the queue head, appends it to the result unless already present, and returns it for
     * edge relaxation.
     */
    private int addTop(Queue<Integer> zeroQueue, Vector<Integer> tops) {
        Integer i = zeroQueue.poll();
        if (i == null) {
            throw new IllegalStateException("结点的索引不可能是null");
        }
        int index = i;
        if (!tops.contains(index)) {
            tops.add(index);
        }
        return index;
    }

    /**
     * Records that u must come before v; an index outside 0 to v-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addEdge(int u, int v) {
        mAdj[u].add(v);
    }

    /**
     * Kahn's algorithm: count in-degrees, seed a queue with zero in-degree vertices, then
     * repeatedly emit one and lower its successors' counts.
     */
    public List<Integer> topologicalSort() {
        int[] in = new int[mVerticeCount];
        int count = 0;

        for (int i = 0; i < mVerticeCount; ++i) {
            Iterator<Integer> iterator = mAdj[i].iterator();
            while (iterator.hasNext()) {
                in[iterator.next()]++;
            }
        }

        Queue<Integer> zeroQueue = new LinkedList<Integer>();

        for (int i = 0; i < mVerticeCount; ++i) {
            if (in[i] == 0) {
                zeroQueue.add(i);
            }
        }

        Vector<Integer> tops = new Vector<Integer>();
        while (!zeroQueue.isEmpty()) {
            int index = addTop(zeroQueue, tops);
            Iterator<Integer> iterator = mAdj[index].iterator();
            while (iterator.hasNext()) {
                int next = iterator.next();
                // A successor is queued only once all of its predecessors have been emitted.
                if (--in[next] == 0) {
                    zeroQueue.add(next);
                }
            }
            ++count;
        }

        // Vertices on a cycle never reach zero in-degree, so they are left out: with 3 vertices
        // and edges 0→1, 1→0, only vertex 2 is emitted, count is 1, and the returned list is [2].
        if (count != mVerticeCount) {
            if (StartupLog.isDebug()) {
                StartupLog.e("Exists a cycle in the graph");
            }
        }

        return tops;
    }
}
