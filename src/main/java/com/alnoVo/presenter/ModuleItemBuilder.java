/*
 * Turns a ModuleListResponse into the flat list of items that a feed shows. Subclasses register
 * the module types they accept with addSupportedType and set viewType. buildItems resets itemCount
 * and adds a top banner before the module items. buildModuleItems can be called again for later
 * pages and keeps advancing itemCount. buildBannerItem and buildTagItems pick out banner-group and
 * hot-search modules by type number for callers that want them.
 */
package com.alnoVo.presenter;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.proto.Protocol.ListResponseMessage;
import com.alnoVo.proto.Protocol.ModuleData;
import com.alnoVo.proto.Protocol.ModuleDataType;
import com.alnoVo.proto.Protocol.ModuleListResponse;
import com.alnoVo.mv.ModuleCardBuilder;
import com.alnoVo.model.BannerData;
import com.alnoVo.model.BannerGroupItem;
import com.alnoVo.model.BannerItem;
import com.alnoVo.model.HomeCard;
import com.alnoVo.util.StringUtils;

import java.util.ArrayList;

public class ModuleItemBuilder {
    /**
     * Running index base passed to the card builders; buildItems resets it to 0, and each
     * buildModuleItems call adds the number of modules it rendered.
     */
    protected int itemCount;
    /**
     * Module types rendered by buildModuleItems; modules of any other type are skipped.
     */
    protected ArrayList supportedTypes = new ArrayList();
    /**
     * Page type passed to every built item; subclasses set it.
     */
    protected int viewType;

    /**
     * Duplicates are ignored, so registering a type twice has no effect.
     */
    public void addSupportedType(ModuleDataType moduleDataType) {
        if (!this.supportedTypes.contains(moduleDataType)) {
            this.supportedTypes.add(moduleDataType);
        }
    }

    /**
     * For example, 2 banners and 3 renderable modules give one BannerItem holding both banners,
     * followed by the module items.
     */
    protected ArrayList buildItems(ModuleListResponse moduleListResponse, ListResponseMessage listResponseMessage) {
        this.itemCount = 0;
        ArrayList arrayList = new ArrayList();
        if (moduleListResponse.getBannerCount() >= 1) {
            arrayList.add(new BannerItem().setBanners(new ArrayList(moduleListResponse.getBannerList())).setSource(this.viewType));
        }
        arrayList.addAll(buildModuleItems(moduleListResponse, listResponseMessage));
        return arrayList;
    }

    /**
     * A null response gives an empty list and leaves itemCount unchanged; subclasses rely on this
     * to pass only a ListResponseMessage.
     */
    protected ArrayList buildModuleItems(ModuleListResponse moduleListResponse, ListResponseMessage listResponseMessage) {
        int moduleCount;
        ArrayList arrayList = new ArrayList();
        if (moduleListResponse != null) {
            moduleCount = 0;
            // Each rendered module gets the index itemCount plus its position in the module list,
            // so skipped modules leave gaps: with itemCount 4, modules at positions 0 and 2 get 4
            // and 6.
            for (int index = 0; index < moduleListResponse.getModuleList().size(); index++) {
                ModuleData moduleData = (ModuleData) moduleListResponse.getModuleList().get(index);
                if (this.supportedTypes.contains(moduleData.getType())) {
                    switch (moduleData.getType()) {
                        // List-type modules are rendered only when they hold at least one game,
                        // each as a header button followed by its items; OpenServer and OpenTest
                        // differ only in the final flag.
                        case XXGameMarketModuleDataType_List_OpenServer:
                            if (moduleData.getListData() != null && moduleData.getListData().getGameCount() > 0) {
                                moduleCount++;
                                arrayList.add(ModuleCardBuilder.buildSubjectMoreButton(moduleData, this.itemCount + index, this.viewType, false));
                                arrayList.addAll(ModuleCardBuilder.buildSubjectItems(moduleData, this.itemCount + index, this.viewType, false));
                            }
                            break;
                        case XXGameMarketModuleDataType_List_OpenTest:
                            if (moduleData.getListData() != null && moduleData.getListData().getGameCount() > 0) {
                                moduleCount++;
                                arrayList.add(ModuleCardBuilder.buildSubjectMoreButton(moduleData, this.itemCount + index, this.viewType, true));
                                arrayList.addAll(ModuleCardBuilder.buildSubjectItems(moduleData, this.itemCount + index, this.viewType, true));
                            }
                            break;
                        case XXGameMarketModuleDataType_List:
                            if (moduleData.getListData() != null && moduleData.getListData().getGameCount() > 0) {
                                moduleCount++;
                                arrayList.add(ModuleCardBuilder.buildModuleMoreButton(moduleData.getListData(), this.itemCount + index, this.viewType));
                                arrayList.addAll(ModuleCardBuilder.buildModuleItems(moduleData.getListData(), this.itemCount + index, this.viewType));
                            }
                            break;
                        // Both banner types give a single BannerData, and only when the banner has
                        // a non-empty image URL.
                        case XXGameMarketModuleDataType_Banner_Subject_Title:
                        case XXGameMarketModuleDataType_Banner:
                            if (moduleData.getBanner() != null && !StringUtils.isEmpty(moduleData.getBanner().getImageUrl())) {
                                moduleCount++;
                                arrayList.add(new BannerData().setBanner(moduleData.getBanner()).setIndex(this.itemCount + index).setPageType(this.viewType));
                            }
                            break;
                        case XXGameMarketModuleDataType_List_Icon:
                            if (moduleData.getListData() != null && moduleData.getListData().getGameCount() > 0) {
                                moduleCount++;
                                arrayList.add(ModuleCardBuilder.buildGridMoreButton(moduleData.getListData(), this.viewType, this.itemCount + index));
                                arrayList.addAll(ModuleCardBuilder.buildGridGroups(moduleData.getListData(), this.viewType, this.itemCount + index));
                            }
                            break;
                        case XXGameMarketModuleDataType_ScriptList:
                            // Script modules are skipped while MetaConfig.closeScript is set. The
                            // overflow button is added when scripts or groups exist, and the group
                            // and the cards are each added only when their own list is non-empty.
                            if (!MetaConfig.closeScript && moduleData.getScriptData() != null
                                    && (moduleData.getScriptData().getScriptList().size() > 0 || moduleData.getScriptData().getGroupList().size() > 0)) {
                                moduleCount++;
                                arrayList.add(ModuleCardBuilder.buildScriptOverflowButton(moduleData.getScriptData(), this.viewType, this.itemCount + index));
                                if (moduleData.getScriptData().getGroupList().size() > 0) {
                                    arrayList.add(ModuleCardBuilder.buildScriptGroup(moduleData.getScriptData(), this.viewType, this.itemCount + index));
                                }
                                if (moduleData.getScriptData().getScriptList().size() > 0) {
                                    // The last argument is true only for style 0.
                                    arrayList.addAll(ModuleCardBuilder.buildScriptCards(moduleData.getScriptData(), this.viewType, this.itemCount + index, moduleData.getScriptData().getStyle() == 0));
                                }
                            }
                            break;
                        case XXGameMarketModuleDataType_ScriptList_WithIcon:
                            if (!MetaConfig.closeScript && moduleData.getScriptData() != null && moduleData.getScriptData().getScriptList().size() > 0) {
                                moduleCount++;
                                arrayList.add(ModuleCardBuilder.buildScriptMoreButton(moduleData.getScriptData(), this.viewType, this.itemCount + index));
                                arrayList.addAll(ModuleCardBuilder.buildScriptList(moduleData.getScriptData(), this.viewType, this.itemCount + index));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            moduleCount = 0;
        }
        // itemCount grows by the number of modules rendered, not by the items added: starting at
        // 0, three modules with one skipped leave itemCount at 2.
        this.itemCount = moduleCount + this.itemCount;
        return arrayList;
    }

    /**
     * Returns the first module with type number 16 whose banner group has at least 3 items,
     * keeping at most its first 5 items: 7 items give items 0 to 4, and 4 items give all 4.
     * Returns null when none qualify. supportedTypes is not consulted.
     */
    protected BannerGroupItem buildBannerItem(ModuleListResponse moduleListResponse) {
        for (int i = 0; i < moduleListResponse.getModuleList().size(); i++) {
            ModuleData moduleData = (ModuleData) moduleListResponse.getModuleList().get(i);
            if (moduleData.getType().getNumber() == 16 && moduleData.getBannerGroup() != null && moduleData.getBannerGroup().getItemCount() >= 3) {
                return new BannerGroupItem().setItems(new ArrayList(moduleData.getBannerGroup().getItemList().subList(0, moduleData.getBannerGroup().getItemCount() >= 5 ? 5 : moduleData.getBannerGroup().getItemCount()))).setSource(this.viewType);
            }
        }
        return null;
    }

    /**
     * Collects every module with type number 6 and non-empty hot-search content into one HomeCard,
     * in module order; returns null when none match.
     */
    protected HomeCard buildTagItems(ModuleListResponse moduleListResponse) {
        HomeCard homeCard = null;
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < moduleListResponse.getModuleList().size(); i++) {
            ModuleData moduleData = (ModuleData) moduleListResponse.getModuleList().get(i);
            if (moduleData.getType().getNumber() == 6 && moduleData.getHotSearch() != null && !StringUtils.isEmpty(moduleData.getHotSearch().getContent())) {
                if (homeCard == null) {
                    homeCard = new HomeCard();
                }
                arrayList.add(moduleData.getHotSearch());
            }
        }
        if (homeCard != null) {
            homeCard.setItems(arrayList).setPageType(this.viewType);
        }
        return homeCard;
    }
}
