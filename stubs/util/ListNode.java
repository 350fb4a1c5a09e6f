// Stand-in for the maker's physics engine (outside code): a singly linked list node.
package util;

public class ListNode {
    public Object value;
    public Object next;

    public ListNode(Object value, Object next) {
        this.value = value;
        this.next = next;
    }
}
