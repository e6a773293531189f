/*
 * Holds one remark row: a key id, the id of a card in bxId, and the text.
 */
package cn.dordalin.bx.model;

/**
 * A remark on one card, linked by bxId.
 */
public class MarkItem {
    /**
     * Null until MarkItemDao writes back the generated row id after insert.
     */
    private Long id;
    /**
     * Not checked against any card by this class or by its table.
     */
    private Long bxId;
    private String content;

    public MarkItem(Long id, Long bxId, String content) {
        this.id = id;
        this.bxId = bxId;
        this.content = content;
    }

    public MarkItem() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBxId() {
        return bxId;
    }

    public void setBxId(Long bxId) {
        this.bxId = bxId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
