package com.cytavel.startup.v2.graph;

import com.cytavel.startup.v2.logger.Logger;
import com.cytavel.startup.v2.task.impl.TaskNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 遍历任务有向图（边：前继 -> 后继）
 */
public class DirectedGraphWalker {

    private final List<TaskNode> nodes;

    public DirectedGraphWalker(List<TaskNode> nodes) {
        this.nodes = nodes == null ? new ArrayList<TaskNode>() : nodes;
    }

    /**
     * 按拓扑顺序返回全部节点的新列表，可自由修改。环上的节点无法排序，排在最后。
     */
    public List<TaskNode> findValues() {
        Map<TaskNode, Integer> inDegree = new HashMap<>();
        for (TaskNode node : nodes) {
            int count = 0;
            for (TaskNode ancestor : node.getAncestor()) {
                if (nodes.contains(ancestor)) {
                    count++;
                }
            }
            inDegree.put(node, count);
        }
        Queue<TaskNode> zero = new LinkedList<>();
        for (TaskNode node : nodes) {
            if (inDegree.get(node) == 0) {
                zero.add(node);
            }
        }
        List<TaskNode> result = new ArrayList<>(nodes.size());
        Set<TaskNode> added = new HashSet<>();
        while (!zero.isEmpty()) {
            TaskNode node = zero.poll();
            if (!added.add(node)) {
                continue;
            }
            result.add(node);
            for (TaskNode next : nodes) {
                if (added.contains(next)) {
                    continue;
                }
                int edges = 0;
                for (TaskNode ancestor : next.getAncestor()) {
                    if (ancestor == node) {
                        edges++;
                    }
                }
                if (edges > 0) {
                    int left = inDegree.get(next) - edges;
                    inDegree.put(next, left);
                    if (left == 0) {
                        zero.add(next);
                    }
                }
            }
        }
        for (TaskNode node : nodes) {
            if (added.add(node)) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 查找依赖环，返回环上的节点（首尾相同），没有环时返回空列表；找到的环写入日志。
     */
    public List<TaskNode> findCycle() {
        Set<TaskNode> done = new HashSet<>();
        for (TaskNode node : nodes) {
            List<TaskNode> path = new ArrayList<>();
            List<TaskNode> cycle = walk(node, path, done);
            if (cycle != null) {
                Logger.log("task cycle: " + cycle);
                return cycle;
            }
        }
        return new ArrayList<>();
    }

    private List<TaskNode> walk(TaskNode node, List<TaskNode> path, Set<TaskNode> done) {
        int index = path.indexOf(node);
        if (index >= 0) {
            List<TaskNode> cycle = new ArrayList<>(path.subList(index, path.size()));
            cycle.add(node);
            return cycle;
        }
        if (done.contains(node)) {
            return null;
        }
        path.add(node);
        for (TaskNode next : node.getSuccessor()) {
            List<TaskNode> cycle = walk(next, path, done);
            if (cycle != null) {
                return cycle;
            }
        }
        path.remove(path.size() - 1);
        done.add(node);
        return null;
    }
}
