/*
 * Links one card id to one tag id, forming the many-to-many relation between cards and tags; a
 * pair is added by saving or retagging a card and removed when either side is deleted.
 */
package cn.dordalin.bx.model;

public class JoinBxTag {
    private Long id;
    private Long bxId;
    private Long tagId;

    public JoinBxTag(Long id, Long bxId, Long tagId) {
        this.id = id;
        this.bxId = bxId;
        this.tagId = tagId;
    }

    public JoinBxTag() {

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

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }
}
