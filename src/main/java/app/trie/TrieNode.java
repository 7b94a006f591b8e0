/*
 * One node of a trie keyed by single characters. Each node maps one-character strings to child
 * nodes, which getOrCreateChild creates on demand, and carries an end flag and a count that
 * callers set.
 */
package app.trie;

import java.util.HashMap;
import java.util.Map;

public class TrieNode {

    /**
     * 子节点的value集合
     */
    private Map<String, TrieNode> children;
    /**
     * 当前值是否是一个键，如果这里为true, 到这里就可以停止了
     */
    private boolean end;
    /**
     * 保存匹配的字符串数
     */
    private int count;

    public TrieNode() {
        // Initial capacity 0; the map resizes when the first child is added.
        children = new HashMap<>(0);
        this.end = false;
        this.count = 0;
    }

    /**
     * 获取或创建一个子节点
     *
     * @param c 字符
     * @return 子节点
     */
    public TrieNode getOrCreateChild(char c) {
        String key = String.valueOf(c);
        TrieNode node = children.get(key);
        if (node == null) {
            node = new TrieNode();
            children.put(key, node);
        }
        return node;
    }

    /**
     * 获取子节点
     *
     * @param c 字符
     * @return 子节点
     */
    public TrieNode getChild(char c) {
        // Returns null when no child exists for c and never adds one, unlike getOrCreateChild.
        return children.get(String.valueOf(c));
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
