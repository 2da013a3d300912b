/*
 * Plain holder for a template id, a path that starts as an empty string rather than null, and an
 * ImageKind tag that stays null until setKind is called.
 */
package com.dorvinia.businesscardmaker.main;

public class TemplateInfo {
    private int templateId;
    private String path="";
	private ImageKind kind;
    public int getTemplateId(){
        return this.templateId;
    }
    public String getPath(){
        return this.path;
    }

	public ImageKind getKind(){
		return this.kind;
	}

    public void setTemplateId(int templateId){
        this.templateId=templateId;
    }
    public void setPath(String path){
        this.path=path;
    }

	public void setKind(ImageKind imageKind){
		this.kind=imageKind;
	}

	public enum ImageKind {
		TEMPLATE_MASTER_THUMB,
		TEMPLATE_INFO_THUMB,
		TEMPLATE_INFO_TEMP_PATH,
		COMPONENT_INFO_STICKER_PATH
	}

}
