/*
 * Builds a tabbed settings dashboard drawn on a virtual canvas that is at least 860 by 480 and
 * scaled down by zoom. m_7856_ computes the layout, places the rail of area buttons, and then
 * hands off to a per-tab builder that adds that tab's widgets. The draw method paints the text,
 * hints and animations that do not belong to any widget. Most actions change a field or
 * VordaNexus.CONFIG and then call m_232761_, often through update(), which saves first. Every
 * mouse coordinate is multiplied by zoom before it reaches the widgets, so hit testing matches the
 * scaled drawing.
 */
package ru.galribex.nexus;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import ru.galribex.nexus.compat.MouseButtonEvent;

/**
 * Holds the current tab, page, search text and a pending undo as plain fields that survive each
 * call to m_232761_, while widgets are created again each time m_7856_ runs.
 */
public final class NexusDashboard extends Screen {
    /**
     * tint is a packed ARGB colour used for the rail button, the header title and the accents that
     * tint() returns.
     */
    private record Area(String id, String label, Item icon, int tint) {}
    /**
     * The order of this list is the order of the rail buttons, and railMarker uses the index of
     * the current tab in this list to place its marker.
     */
    private static final List<Area> AREAS = List.of(
        new Area("overview", "Обзор", Items.f_42686_, -6497297),
        new Area("workshop", "Мастерская", Items.f_42407_, -1064596),
        new Area("style", "Оформление", Items.f_42473_, -1526584),
        new Area("emotes", "Эмоции и танцы", Items.f_41984_, -10497632),
        new Area("visuals", "Визуальные", Items.f_151049_, -4939034),
        new Area("hud", "Экран и HUD", Items.f_42522_, -7612929),
        new Area("utilities", "Удобства", Items.f_41960_, -1654912),
        new Area("speed", "Быстродействие", Items.f_42451_, -5644617),
        new Area("moments", "Моменты", Items.f_151059_, -1791588),
        new Area("points", "Точки мира", Items.f_220211_, -1196652),
        new Area("friends", "Друзья", Items.f_42680_, -4597862),
        new Area("voice", "Голос", Items.f_41859_, -6571265),
        new Area("settings", "Настройки", Items.f_42350_, -5192492));
    /**
     * tab holds an id from AREAS. notice is drawn as a banner when it is not empty. subtab is only
     * read by the moments tab.
     */
    private final Screen parent; private String tab = "overview"; private String notice = ""; private String subtab = "screenshots";
    /**
     * rail, left, right, bodyTop and navRows are computed again in m_7856_. entered is the
     * nanoTime of the last tab switch and drives the opening bar and the particle motion.
     */
    private int rail, left, right, bodyTop = 98, page = 0, totalPages = 1, navOffset = 0, navRows = 10; private long entered = System.nanoTime(); private final List<Spark> sparks = new ArrayList<>();
    /**
     * born is a nanoTime stamp. seed picks one of six directions, at angle seed·π/3.
     */
    private record Spark(double x, double y, long born, int seed) {}
    /**
     * These four tabs share the module grid, the search box, the enabled-only filter and the page
     * counter, both in m_7856_ and in draw.
     */
    private boolean modular() { return List.of("hud","visuals","utilities","settings").contains(tab); }
    /**
     * Kept from the last moments build so renderExtras can show its empty-state text without
     * listing the folder again.
     */
    private List<Path> captureFiles = List.of();
    /**
     * shown and enabled feed the "Найдено" status line. removedPoint and removedFriend each hold
     * one item for a single-step undo.
     */
    private EditBox friendName; private EditBox search; private String query = ""; private boolean onlyEnabled = false; private int shown = 0, enabled = 0; private NexusData.Waypoint removedPoint; private String removedFriend;
    /**
     * When tab matches no area, this falls back to the tint of AREAS.get(2).
     */
    private int tint() { return AREAS.stream().filter(a->a.id().equals(tab)).findFirst().orElse(AREAS.get(2)).tint(); }

    /**
     * Keeps parent so m_7379_ can return to it.
     */
    public NexusDashboard(Screen parent) { super(Component.m_237113_("VORDA Nexus")); this.parent=parent; }
    /**
     * Every button made through here is registered with m_142416_ and then returned, so callers
     * can set f_93623_ on it.
     */
    private NexusButton button(int x, int y, int w, int h, String label, boolean primary, Runnable action) { return m_142416_(new NexusButton(x,y,w,h,label,primary,action)); }
    /**
     * Makes a 24-high button with a no-op action and f_93623_ set to false.
     */
    private NexusButton unavailable(int x, int y, int w, String label) { NexusButton b = button(x,y,w,24,label,false,()->{}); b.f_93623_=false; return b; }
    public void open(String id) { change(id); m_232761_(); }
    /**
     * Switches tabs, or opens a separate screen for the two areas that have one.
     */
    private void change(String id) {
        // emotes and workshop never become the current tab, because they replace this screen with
        // their own and leave tab unchanged.
        if (id.equals("emotes")) { f_96541_.m_91152_(new NexusLoadoutScreen(this)); return; }
        if (id.equals("workshop")) { f_96541_.m_91152_(new NexusWardrobeScreen(this)); return; }
        // Resets paging, the search text, the filter and the notice, and restarts entered so the
        // opening animation plays again.
        tab = id; page = 0; query = ""; onlyEnabled = false; notice = ""; entered = System.nanoTime(); m_232761_();
    }
    /**
     * Saves before m_232761_, so the rebuilt widgets read the values that were just stored.
     */
    private void update() { VordaNexus.CONFIG.save(); m_232761_(); }
    /**
     * Reads and flips a public boolean field of NexusConfig by its name. A missing or non-boolean
     * field raises IllegalStateException carrying the field name.
     */
    private void toggle(String field) { try { Field f=NexusConfig.class.getField(field); f.setBoolean(VordaNexus.CONFIG, !f.getBoolean(VordaNexus.CONFIG)); update(); } catch(ReflectiveOperationException e){ throw new IllegalStateException(field,e); } }
    /**
     * value is called on every build to decide the on state and the filter. change is run when the
     * module button is pressed.
     */
    private record Module(String name, String description, Item icon, BooleanSupplier value, Runnable change) {}
    /**
     * The reader returns false on any reflection error, so a field name that does not resolve
     * shows as off, while pressing its button goes through toggle.
     */
    private Module flag(String name, String description, Item icon, String field) { return new Module(name, description, icon, ()->{try{return NexusConfig.class.getField(field).getBoolean(VordaNexus.CONFIG);}catch(Exception e){return false;}}, ()->toggle(field)); }
    /**
     * State lives in VordaNexus.CONFIG under the string id and goes through enabled and
     * toggleModule, not through a field.
     */
    private Module effect(String name, String description, Item icon, String id) { return new Module(name, description, icon, ()->VordaNexus.CONFIG.enabled(id), ()->VordaNexus.CONFIG.toggleModule(id)); }

    // The layout is drawn on a virtual canvas of at least MIN_W x MIN_H, scaled down by zoom.
    private float zoom = 1f; private static final int MIN_W = 860, MIN_H = 480;
    /**
     * Runs each time the widgets are rebuilt: sizes the canvas, places the rail and its shared
     * controls, then hands off to the builder for the current tab.
     */
    @Override protected void m_7856_() {
        int rw = f_96541_.m_91268_().m_85445_(), rh = f_96541_.m_91268_().m_85446_();
        // zoom is the larger of the two ratios of canvas minimum to the rw and rh values, kept
        // between 1 and 1.8. With rw=640 and rh=360: 860/640=1.34375 beats 480/360=1.333, so
        // zoom=1.34375. A large window gives ratios below 1, so zoom stays 1.
        zoom = Math.min(1.8f, Math.max(1f, Math.max(MIN_W/(float)rw, MIN_H/(float)rh)));
        // With the example above, f_96543_=860 and f_96544_=round(483.75)=484. When zoom is capped
        // at 1.8, f_96543_ can end up below MIN_W.
        f_96543_ = Math.round(rw*zoom); f_96544_ = Math.round(rh*zoom);
        rail = f_96543_ < 640 ? 118 : 138; bodyTop = 102;
        // Centres a content column of at most 1040 in the space right of the rail, with a margin
        // of at least 18. At width 1920: rail 138, left=138+371=509, right=1549. At width 860:
        // left=156, right=842.
        left = rail + Math.max(18, (f_96543_-rail - 1040)/2);
        right = Math.min(f_96543_-18, left+1040);
        // One row per 25 px below 155 px of chrome, clamped to 2..AREAS.size(). At height 484:
        // 329/25=13, so all 13 areas fit. At height 400: 9 rows, and the arrows appear.
        navRows = Math.max(2, Math.min(AREAS.size(), (f_96544_-155)/25));
        // Clamps the scroll after a resize, so the last window of rows stays full.
        navOffset = Mth.m_14045_(navOffset,0,Math.max(0,AREAS.size()-navRows));
        // Adds only the visible slice of areas, one every 25 px from y=58. The boolean marks the
        // current tab's button, and its action calls change with that area's id.
        for(int i=navOffset;i<Math.min(AREAS.size(),navOffset+navRows);i++) { Area a=AREAS.get(i); int py=58+(i-navOffset)*25; m_142416_(new NexusTabButton(9,py,rail-18,a.label(),a.tint(),switch(a.id()){case "overview"->2;case "workshop"->60;case "style"->58;case "emotes"->62;case "visuals"->33;case "hud"->0;case "utilities"->57;case "speed"->2;case "moments"->23;case "points"->12;case "friends"->62;case "voice"->47;default->51;},a.id().equals(tab),()->change(a.id()))); }
        // The arrows sit just under the last visible row, and each one moves the window by a
        // single area within its bounds.
        if(navRows<AREAS.size()){ button(10,61+navRows*25,(rail-25)/2,20,"↑",false,()->{navOffset=Math.max(0,navOffset-1);m_232761_();}); button(15+(rail-25)/2,61+navRows*25,(rail-25)/2,20,"↓",false,()->{navOffset=Math.min(AREAS.size()-navRows,navOffset+1);m_232761_();}); }
        button(10,f_96544_-66,rail-20,23,"Миры VORDA",false,()->f_96541_.m_91152_(new NexusScreen(this)));
        // The label depends on whether f_91073_ is null, but both cases call m_7379_.
        button(10,f_96544_-37,rail-20,23,f_96541_.f_91073_==null?"В Minecraft":"В игру",false,this::m_7379_);
        button(right-26,17,26,24,"×",false,this::m_7379_);
        if(modular()) {
            // The box narrows to leave room for the filter button at right-266, but it is never
            // narrower than 80.
            search=new EditBox(f_96547_,left+7,65,Math.max(80,right-left-280),18,Component.m_237113_("Поиск настроек"));
            // The box is refilled with query because it is a new box after each rebuild.
            search.m_94199_(48); search.m_257771_(NexusUi.t("Найти настройку…")); search.m_94144_(query); search.m_94182_(false); search.m_94202_(-1379073);
            // The responder rebuilds on every edit. The field search then refers to the new box,
            // so focus goes to the new box again, not to the discarded one. The equality check
            // stops an unchanged value from starting another rebuild.
            m_142416_(search); search.m_94151_(value->{ if(value.equals(query)) return; query=value; page=0; m_232761_(); m_7522_(search); search.m_93692_(true); search.m_94201_(); });
            // Turning the filter on or off returns to page 0, since the list of matches changes.
            button(right-266,60,100,25,onlyEnabled?"Включённые ✓":"Все функции",onlyEnabled,()->{onlyEnabled=!onlyEnabled;page=0;m_232761_();});
        }
        // Any id without its own case, including unknown ones, builds the settings tab.
        switch(tab) { case "overview"->overview(); case "style"->style(); case "emotes"->emotes(); case "visuals"->visuals(); case "hud"->hud(); case "utilities"->utilities(); case "speed"->speed(); case "moments"->moments(); case "points"->points(); case "friends"->friends(); case "voice"->voice(); default->settings(); }
    }
    /**
     * Three shortcut columns once the content is 520 wide, otherwise two.
     */
    private int shortcutColumns() { return right - left >= 520 ? 3 : 2; }
    private void overview() {
        String[] names={"Мастерская","Экран и HUD","Друзья VORDA","Быстродействие","Точки мира","Настройки"};
        // Width is split evenly after the gaps. With content width 686 and 3 columns:
        // (686-20)/3=222.
        String[] tabs={"workshop","hud","friends","speed","points","settings"}; int cols=shortcutColumns(), gap=10, width=(right-left-gap*(cols-1))/cols;
        // Fills the grid row by row, 43 px apart from y=165, and only the first shortcut is
        // primary. friends opens NexusSocialScreen instead of switching to the friends tab.
        for(int i=0;i<names.length;i++){ String target=tabs[i]; int x=left+i%cols*(width+gap), y=165+i/cols*43; button(x,y,width,34,names[i],i==0,()->{ if(target.equals("friends")) f_96541_.m_91152_(new NexusSocialScreen()); else change(target); }); }
    }
    private void renderOverview(GuiGraphics g) {
        // A panel 73 high with a thin stripe in the tab tint down its left edge.
        int width=right-left; NexusArt.panel(g,left,78,width,73,-15458772,-13416613); g.m_280509_(left+1,88,left+3,139,tint());
        // The heading picks one of three states: no f_91073_, m_91091_() true, or neither.
        String label=f_96541_.f_91073_==null?"Главное меню":f_96541_.m_91091_()?"Одиночный мир":"Сетевая игра";
        NexusUi.bold(g,label,left+16,91,-1378817);
        // Shows a hint while f_91074_ is null, and the platform details once it is set.
        String line=f_96541_.f_91074_==null?"Войди в мир, чтобы открыть точки и приглашения.":"Minecraft "+NexusPlatform.minecraft+" · "+NexusPlatform.loader;
        wrap(g,line,left+16,113,width-32,-5520940);
    }
    /**
     * Module grid columns: 3 from a width of 840, 2 from 440, else 1.
     */
    private int columns() { return right-left>=840?3:right-left>=440?2:1; }
    /**
     * Rows of 78 px that fit below bodyTop, leaving 52 px at the bottom, at least one row, times
     * columns. Height 484 and width 686 give 4 rows × 2 = 8.
     */
    private int capacity() { return Math.max(1,(f_96544_-bodyTop-52)/78)*columns(); }
    /**
     * Ceiling division for the page count, then clamps page, for example after the filter shrinks
     * the list. 23 modules at capacity 8 give (23+7)/8=3 pages. The arrows are added only when
     * there is more than one page.
     */
    private void pages(int total) { totalPages=Math.max(1,(total+capacity()-1)/capacity()); page=Mth.m_14045_(page,0,totalPages-1); if(totalPages>1){ button(right-105,f_96544_-35,28,22,"‹",false,()->{page=Math.max(0,page-1);m_232761_();}); button(right-30,f_96544_-35,28,22,"›",false,()->{page=Math.min(totalPages-1,page+1);m_232761_();}); } }
    private void modules(List<Module> source) {
        // Counts enabled modules over the full list, before the search and the filter apply.
        enabled=(int)source.stream().filter(m->m.value().getAsBoolean()).count();
        // A module matches when query, lowercased with Locale.ROOT, occurs in its name, a space
        // and its description, so an empty query matches all of them. The local list shadows the
        // field, and its size is stored into this.shown.
        List<Module> shown=source.stream().filter(m->(!onlyEnabled||m.value().getAsBoolean())&&(m.name()+" "+m.description()).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))).toList(); this.shown=shown.size(); pages(shown.size()); int cols=columns(), w=(right-left-10*(cols-1))/cols;
        // local is the position within the page: column local%cols and row local/cols, 78 px
        // apart. After the module's change runs, the action calls m_92169_ on the options and
        // rebuilds, so the button shows the new state.
        for(int i=page*capacity();i<Math.min(shown.size(),(page+1)*capacity());i++) { Module module=shown.get(i); int local=i-page*capacity(); m_142416_(new NexusModuleButton(left+local%cols*(w+10),bodyTop+local/cols*78,w,module.name(),module.description(),new ItemStack(module.icon()),module.value().getAsBoolean(),tint(),local*18,()->{module.change().run();f_96541_.f_91066_.m_92169_();m_232761_();})); }
    }
    /**
     * flag entries name NexusConfig boolean fields, and effect entries name module ids. The
     * panel-layout button shares the header row with the filter button.
     */
    private void hud() { button(right-156,60,156,25,"Расставить панели",true,()->f_96541_.m_91152_(new NexusHudEditor(this))); modules(List.of(flag("Панели в игре","Показать свой HUD",Items.f_42487_,"hud"),flag("Координаты","Точное положение в мире",Items.f_42676_,"coordinates"),flag("Частота кадров","Живое значение FPS",Items.f_42451_,"fps"),flag("Часы","Местное время",Items.f_42524_,"clock"),flag("Направление","Сторона света",Items.f_42522_,"compass"),flag("Память Java","Используется сейчас, в MB",Items.f_42153_,"memory"),flag("Задержка","Ping текущего подключения",Items.f_42584_,"ping"),flag("Скорость","Блоков в секунду",Items.f_42471_,"speed"),flag("Время игры","Текущий сеанс клиента",Items.f_42524_,"playtime"),flag("День мира","По времени этого мира",Items.f_42206_,"day"),flag("Нажатия клавиш","WASD и пробел",Items.f_42084_,"keystrokes"),flag("Предмет в руке","Название и прочность",Items.f_42390_,"durability"),flag("Ближайшие точки","Расстояние до трёх точек",Items.f_220211_,"waypointHud"),effect("CPS","Клики мышью за последнюю секунду",Items.f_42083_,"cps"),effect("Броня","Предметы и остаток прочности",Items.f_42473_,"armor"),effect("Эффекты игрока","Активные зелья и длительность",Items.f_42589_,"potions"),effect("Цель под прицелом","Имя, здоровье и расстояние",Items.f_42681_,"target"),effect("Перезарядка атаки","Готовность удара в процентах",Items.f_42388_,"attackCooldown"),effect("Тотемы","Число тотемов в инвентаре",Items.f_42747_,"totems"),effect("Насыщение","Текущее насыщение игрока",Items.f_42580_,"saturation"),effect("Блок под прицелом","Название выбранного блока",Items.f_42276_,"blockInfo"),effect("Освещение","Свет блока и неба",Items.f_42000_,"light"),effect("Инвентарь","Первая строка рюкзака",Items.f_42009_,"inventory"))); }
    /**
     * These modules read and write game Options directly. Numeric options count as on when above 0
     * and flip between 0 and 1, except the one that flips to 0.75.
     */
    private void visuals() { Options o=f_96541_.f_91066_; modules(List.of(new Module("Покачивание камеры","Движение при ходьбе",Items.f_151059_,o.m_231830_()::m_231551_,()->o.m_231830_().m_231514_(!o.m_231830_().m_231551_())),new Module("Изменение FOV","Эффект скорости и спринта",Items.f_42402_,()->o.m_231925_().m_231551_()>0,()->o.m_231925_().m_231514_(o.m_231925_().m_231551_()>0?0.0:1.0)),new Module("Наклон при уроне","Встряска камеры от попадания",Items.f_42740_,()->o.m_269326_().m_231551_()>0,()->o.m_269326_().m_231514_(o.m_269326_().m_231551_()>0?0.0:1.0)),new Module("Эффекты экрана","Искажение портала и тошноты",Items.f_42545_,()->o.m_231924_().m_231551_()>0,()->o.m_231924_().m_231514_(o.m_231924_().m_231551_()>0?0.0:1.0)),new Module("Свечение зачарований","Блеск предметов",Items.f_42690_,()->o.m_267782_().m_231551_()>0,()->o.m_267782_().m_231514_(o.m_267782_().m_231551_()>0?0.0:.75)),new Module("Тени существ","Ванильные тени под мобами",Items.f_42681_,o.m_231818_()::m_231551_,()->o.m_231818_().m_231514_(!o.m_231818_().m_231551_())),flag("Анимации Nexus","Отклик кнопок и переходы",Items.f_151049_,"animations"),flag("Частицы меню","Лёгкие кубические искры",Items.f_42525_,"menuParticles"),effect("Кристальный след","Локальные искры за персонажем",Items.f_42402_,"trails"),effect("Кольцо прыжка","Электрический круг при отрыве",Items.f_42584_,"jumpRing"),effect("Звёздная аура","Светящиеся частицы по спирали",Items.f_151079_,"aura"),effect("Вспышка цели","Искры при гибели недавней цели",Items.f_42688_,"killBurst"),effect("Частицы удара","Короткая вспышка у цели",Items.f_42388_,"hitParticles"),effect("Звук удара","Тихий кристальный звон",Items.f_151049_,"hitSound"),effect("Частицы мира","Редкие искры вокруг игрока",Items.f_42690_,"worldParticles"),effect("Светлячки","Светящиеся точки ночью",Items.f_151056_,"fireflies"),effect("Пыль пещер","Медленные частицы под землёй",Items.f_42403_,"caveDust"),effect("Падающие листья","Частицы под листвой деревьев",Items.f_271517_,"fallingLeaves"),effect("Брызги воды","Дополнительный след при плавании",Items.f_42447_,"waterSplashes"),effect("Метка прицела","Цветная точка в центре экрана",Items.f_42793_,"crosshair"),effect("Рамка урона","Красная рамка при попадании",Items.f_42497_,"damageTint"))); }
    /**
     * The final module has a value that always returns false, so it acts as a button: it copies
     * NexusRuntime.coordinates only when f_91074_ is set, and always sets a notice.
     */
    private void utilities() { Options o=f_96541_.f_91066_; modules(List.of(new Module("Переключение спринта","Одно нажатие вместо удержания",Items.f_42471_,o.m_231832_()::m_231551_,()->o.m_231832_().m_231514_(!o.m_231832_().m_231551_())),new Module("Переключение приседа","Ванильное управление приседом",Items.f_42463_,o.m_231831_()::m_231551_,()->o.m_231831_().m_231514_(!o.m_231831_().m_231551_())),new Module("Подробные подсказки","ID и прочность предметов",Items.f_42614_,()->o.f_92125_,()->o.f_92125_=!o.f_92125_),new Module("Субтитры звуков","Направление и источник звука",Items.f_41859_,o.m_231825_()::m_231551_,()->o.m_231825_().m_231514_(!o.m_231825_().m_231551_())),flag("Точки на HUD","Ориентиры без телепортации",Items.f_220211_,"waypointHud"),effect("Время в чате","Метка времени только на экране",Items.f_42524_,"chatTime"),effect("Точка смерти","Сохранить место последней смерти",Items.f_220211_,"deathPoint"),new Module("Скопировать координаты","Только в буфер обмена",Items.f_42516_,()->false,()->{notice=f_96541_.f_91074_==null?"Сначала войди в мир.":"Координаты скопированы.";if(f_96541_.f_91074_!=null)f_96541_.f_91068_.m_90911_(NexusRuntime.coordinates(f_96541_));}))); }
    /**
     * Shows a dash for a key mapping that is absent.
     */
    private String key(KeyMapping m) { return m==null?"—":m.m_90863_().getString(); }
    private void emotes() { button(left,bodyTop,220,28,"Открыть раскладку колеса",true,()->f_96541_.m_91152_(new NexusLoadoutScreen(this))); }
    /**
     * A 2×2 grid of theme buttons, each 81 high on a 91-px step. Choosing one stores its index
     * 0..3 in CONFIG.accent and saves. The two buttons below start 191 px down, under both rows.
     */
    private void style() { int w=(right-left-12)/2; String[] names={"Ледяной кристалл","Мшистый камень","Цветение сакуры","Медная мастерская"}; for(int i=0;i<4;i++){int at=i; int x=left+i%2*(w+12), y=bodyTop+i/2*91; m_142416_(new NexusThemeButton(x,y,w,81,names[i],i,()->{VordaNexus.CONFIG.accent=at;update();}));} button(left,bodyTop+191,160,25,"Посмотреть на HUD",false,()->f_96541_.m_91152_(new NexusHudEditor(this))); button(left+169,bodyTop+191,Math.min(190,right-left-169),25,"Мастерская внешности",true,()->f_96541_.m_91152_(new NexusWardrobeScreen(this))); }
    /**
     * Profile ids 0..2 follow the order of names. The restore button stays inactive while
     * performanceBackup is empty.
     */
    private void speed() { int gap=9,w=(right-left-gap*2)/3; String[] names={"Лёгкий","Баланс","Детальный"}; for(int i=0;i<3;i++){int id=i; button(left+i*(w+gap),bodyTop,w,48,names[i],false,()->{NexusRuntime.performance(f_96541_,id);notice="Применён профиль «"+names[id]+"». Прежние значения сохранены.";m_232761_();});} button(left,bodyTop+130,Math.min(280,right-left),26,"Вернуть мои настройки",false,()->{NexusRuntime.restorePerformance(f_96541_);notice="Сохранённые настройки восстановлены.";m_232761_();}).f_93623_=!VordaNexus.CONFIG.performanceBackup.isEmpty(); button(left,bodyTop+167,Math.min(280,right-left),26,"Открыть настройки Minecraft",false,()->f_96541_.m_91152_(new OptionsScreen(this,f_96541_.f_91066_))); }
    /**
     * The replay subtab returns early after the two tab buttons. Otherwise the screenshots are
     * listed 25 px apart, and the page count is computed here and does not touch totalPages. The
     * folder is created before it is opened, and a failure only sets a notice.
     */
    private void moments() { button(left,60,115,25,"Скриншоты",subtab.equals("screenshots"),()->{subtab="screenshots";m_232761_();}); button(left+123,60,115,25,"Повторы",subtab.equals("replay"),()->{subtab="replay";m_232761_();}); if(subtab.equals("replay")){replays();return;} captureFiles=NexusRuntime.screenshots(f_96541_); int available=Math.max(1,(f_96544_-bodyTop-106)/25); int pageCount=Math.max(1,(captureFiles.size()+available-1)/available); page=Mth.m_14045_(page,0,pageCount-1); for(int i=page*available;i<Math.min(captureFiles.size(),(page+1)*available);i++){var image=captureFiles.get(i); button(left,bodyTop+(i-page*available)*25,right-left,22,image.getFileName().toString(),false,()->Util.m_137581_().m_137644_(image.toFile()));} button(left,f_96544_-71,138,26,"Снять момент · F6",true,()->NexusRuntime.scheduleScreenshot(f_96541_)).f_93623_=f_96541_.f_91074_!=null; button(left+146,f_96544_-71,130,26,"Папка снимков",false,()->{Path dir=f_96541_.f_91069_.toPath().resolve("screenshots");try{Files.createDirectories(dir);Util.m_137581_().m_137644_(dir.toFile());}catch(Exception e){notice="Не удалось открыть папку снимков.";}}); if(pageCount>1){button(right-64,f_96544_-71,28,26,"‹",false,()->{page=Math.max(0,page-1);m_232761_();});button(right-30,f_96544_-71,28,26,"›",false,()->{page=Math.min(pageCount-1,page+1);m_232761_();});} }
    /**
     * The add button is placed before the early return, so it still shows while f_91073_ is null,
     * with f_93623_ tied to f_91074_. The HUD toggle replaces the point at its indexOf slot with a
     * copy from withVisible. Undo puts the point back only while there are fewer than 64, but it
     * clears removedPoint either way.
     */
    private void points() { List<NexusData.Waypoint> locations=NexusRuntime.points(f_96541_); button(right-150,60,150,25,"Добавить точку",true,()->f_96541_.m_91152_(new NexusPointEditor(this,null))).f_93623_=f_96541_.f_91074_!=null; if(f_96541_.f_91073_==null) return; int rows=Math.max(1,(f_96544_-bodyTop-62)/44),pages=Math.max(1,(locations.size()+rows-1)/rows); page=Mth.m_14045_(page,0,pages-1); for(int i=page*rows;i<Math.min(locations.size(),(page+1)*rows);i++){NexusData.Waypoint point=locations.get(i); int py=bodyTop+(i-page*rows)*44; button(left,py,Math.max(85,right-left-117),37,point.name()+"   "+point.x()+" / "+point.y()+" / "+point.z(),false,()->f_96541_.m_91152_(new NexusPointEditor(this,point))); button(right-108,py,48,37,point.visible()?"HUD ✓":"HUD —",point.visible(),()->{List<NexusData.Waypoint> list=VordaNexus.CONFIG.waypoints;list.set(list.indexOf(point),point.withVisible(!point.visible()));update();}); button(right-52,py,52,37,"Убрать",false,()->{removedPoint=point;VordaNexus.CONFIG.waypoints.remove(point);notice="Точка убрана. Можно отменить.";update();});} if(removedPoint!=null) button(left,f_96544_-35,120,22,"Вернуть точку",false,()->{if(VordaNexus.CONFIG.waypoints.size()<64)VordaNexus.CONFIG.waypoints.add(removedPoint);removedPoint=null;notice="Точка восстановлена.";update();}); if(pages>1){button(right-70,f_96544_-35,30,22,"‹",false,()->{page=Math.max(0,page-1);m_232761_();});button(right-32,f_96544_-35,30,22,"›",false,()->{page=Math.min(pages-1,page+1);m_232761_();});} }
    /**
     * A new name is checked in order: validName, then a case-insensitive duplicate, then the cap
     * of 64. Only a name that passes all three is added and saved. list is the same list as
     * CONFIG.friends, so removing from it changes the config, which update then saves.
     */
    private void friends() { friendName=new EditBox(f_96547_,left,bodyTop,right-left-90,24,Component.m_237113_("Ник друга")); friendName.m_94199_(16); friendName.m_257771_(NexusUi.t("Ник Minecraft")); m_142416_(friendName); button(right-80,bodyTop,80,24,"Сохранить",true,()->{String name=friendName.m_94155_().strip(); if(!NexusData.validName(name)) notice="В нике нужны 3–16 латинских букв, цифр или _."; else if(VordaNexus.CONFIG.friends.stream().anyMatch(v->v.equalsIgnoreCase(name))) notice="Этот ник уже есть в списке."; else if(VordaNexus.CONFIG.friends.size()>=64) notice="В списке уже 64 ника."; else {VordaNexus.CONFIG.friends.add(name);notice="Ник сохранён локально. Приглашение не отправляется.";update();}}); button(right-170,bodyTop+30,170,24,"Друзья VORDA · "+NexusSocial.key(),true,()->f_96541_.m_91152_(new NexusSocialScreen())); int rows=Math.max(1,(f_96544_-bodyTop-100)/32),pages=Math.max(1,(VordaNexus.CONFIG.friends.size()+rows-1)/rows); page=Mth.m_14045_(page,0,pages-1); List<String> list=VordaNexus.CONFIG.friends; for(int i=page*rows;i<Math.min(list.size(),(page+1)*rows);i++){String name=list.get(i); int py=bodyTop+65+(i-page*rows)*32; button(left,py,right-left-80,26,name,false,()->{f_96541_.f_91068_.m_90911_(name);notice="Ник скопирован.";}); button(right-72,py,72,26,"Убрать",false,()->{removedFriend=name;list.remove(name);notice="Ник убран. Можно отменить.";update();});} if(removedFriend!=null)button(left,f_96544_-35,120,22,"Вернуть ник",false,()->{if(list.size()<64)list.add(removedFriend);removedFriend=null;update();}); if(pages>1){button(right-70,f_96544_-35,30,22,"‹",false,()->{page=Math.max(0,page-1);m_232761_();});button(right-32,f_96544_-35,30,22,"›",false,()->{page=Math.min(pages-1,page+1);m_232761_();});} }
    /**
     * The mute and hang-up buttons appear only while callStatus is not "idle", and any message
     * NexusSocial.act reports becomes the notice.
     */
    private void voice() { int col=Math.min(230,(right-left)/2-5); button(left,bodyTop,col,26,"Друзья и звонки · "+NexusSocial.key(),true,()->f_96541_.m_91152_(new NexusSocialScreen())); if(!NexusSocial.callStatus.equals("idle")){button(left,bodyTop+32,col,26,NexusSocial.callMuted?"Включить микрофон":"Выключить микрофон",false,()->NexusSocial.act("call",NexusSocial.body("action","mute"),null,m->notice=m)); button(left,bodyTop+64,col,26,"Завершить звонок",false,()->NexusSocial.act("call",NexusSocial.body("action","hangup"),null,m->notice=m));} }
    /**
     * Shows only as many recordings as fit, with no paging. Each name drops ".vreplay" and turns
     * underscores into spaces, and a click opens the file's parent folder. Saving needs both
     * f_91074_ and CONFIG.rewind.
     */
    private void replays() { List<Path> files=NexusRewind.files(f_96541_); int rows=Math.max(1,(f_96544_-bodyTop-150)/25); for(int i=0;i<Math.min(files.size(),rows);i++){Path file=files.get(i); button(left,bodyTop+66+i*25,right-left,22,file.getFileName().toString().replace(".vreplay","").replace('_',' '),false,()->Util.m_137581_().m_137644_(file.getParent().toFile()));} button(left,f_96544_-71,170,26,"Сохранить 60 секунд · F7",true,()->NexusRewind.save(f_96541_)).f_93623_=f_96541_.f_91074_!=null&&VordaNexus.CONFIG.rewind; button(left+178,f_96544_-71,150,26,"Запись: "+(VordaNexus.CONFIG.rewind?"включена":"выключена"),false,()->{VordaNexus.CONFIG.rewind=!VordaNexus.CONFIG.rewind;VordaNexus.CONFIG.save();m_232761_();}); button(left+336,f_96544_-71,120,26,"Папка записей",false,()->{Path dir=f_96541_.f_91069_.toPath().resolve("vorda-replays");try{Files.createDirectories(dir);Util.m_137581_().m_137644_(dir.toFile());}catch(Exception e){notice="Не удалось открыть папку записей.";}}); }
    /**
     * The HUD size cycles 0.75 → 1.0 → 1.25 → 1.5 → 0.75, since any scale of 1.5 or more wraps to
     * 0.75. The support line is built from versions only.
     */
    private void settings() { modules(List.of(flag("Анимации интерфейса","Переходы и отклик кнопок",Items.f_151049_,"animations"),flag("Частицы интерфейса","Кристаллы на фоне меню",Items.f_42525_,"menuParticles"),flag("Скрывать HUD с F3","Не перекрывать отладку игры",Items.f_42751_,"hideWithDebug"),new Module("Размер HUD","Сейчас "+Math.round(VordaNexus.CONFIG.hudScale*100.0F)+"%",Items.f_151059_,()->false,()->{NexusConfig p=VordaNexus.CONFIG;p.hudScale=p.hudScale>=1.5f?0.75f:p.hudScale+0.25f;update();}),new Module("Назначить клавиши","Настройки управления Minecraft",Items.f_42084_,()->false,()->f_96541_.m_91152_(new KeyBindsScreen(this,f_96541_.f_91066_))),new Module("Сведения для поддержки","Версия без адресов и токенов",Items.f_42614_,()->false,()->{f_96541_.f_91068_.m_90911_("VORDA Nexus "+NexusRuntime.VERSION+" | Minecraft "+NexusPlatform.minecraft+" | "+NexusPlatform.loader+" | Java "+System.getProperty("java.version"));notice="Сведения о версии скопированы.";}))); }

    private void text(GuiGraphics g, String text, int x, int y, int color) { NexusUi.text(g,text,x,y,color); }
    private void wrap(GuiGraphics g, String text, int x, int y, int width, int color) { NexusUi.wrap(g,text,x,y,width,color); }
    /**
     * The background is drawn at full size before scaling. Everything else is drawn with the pose
     * scaled by 1/zoom and the mouse multiplied by zoom, so at zoom 1.34375 a mouse at (320,180)
     * becomes (430,242). The finally block always pops the pose.
     */
    @Override public void m_88315_(GuiGraphics g, int mx, int my, float delta) { nexusBackground(g,mx,my,delta); if(zoom==1f){draw(g,mx,my,delta);return;} g.m_280168_().m_85836_(); g.m_280168_().m_85841_(1f/zoom,1f/zoom,1f); try{draw(g,Math.round(mx*zoom),Math.round(my*zoom),delta);}finally{g.m_280168_().m_85849_();} }
    // Maps screen coordinates onto the zoomed virtual canvas.
    private MouseButtonEvent zoomed(MouseButtonEvent e) { return zoom==1f?e:new MouseButtonEvent(e.x()*zoom,e.y()*zoom,e.button()); }
    /**
     * Passes the zoomed position on to the superclass handler.
     */
    @Override public boolean m_6348_(double x, double y, int button) { MouseButtonEvent e=zoomed(new MouseButtonEvent(x,y,button)); return super.m_6348_(e.x(),e.y(),e.button()); }
    /**
     * The drag deltas are scaled along with the position, so a drag covers the same distance on
     * the canvas.
     */
    @Override public boolean m_7979_(double x, double y, int button, double dx, double dy) { MouseButtonEvent e=zoomed(new MouseButtonEvent(x,y,button)); return super.m_7979_(e.x(),e.y(),e.button(),dx*zoom,dy*zoom); }
    @Override public void m_94757_(double x, double y) { super.m_94757_(x*zoom,y*zoom); }
    /**
     * Draws in layers: the backdrop and rail first, then the header and tab text, then widgets via
     * super, then the click sparks and the notice on top.
     */
    private void draw(GuiGraphics g, int mx, int my, float delta) {
        backdrop(g); g.m_280509_(0,0,rail,f_96544_,-1677260010); g.m_280509_(rail-1,0,rail,f_96544_,520093695); railMarker(g); g.m_280411_(new ResourceLocation("vorda_nexus","textures/logo.png"),12,17,20,20,0.0F,0.0F,512,512,512,512);
        text(g,"VORDA",38,18,-1); text(g,"NEXUS · "+NexusRuntime.VERSION,38,31,NexusArt.mix(-7693384,tint(),.35f));
        // Uses the same fallback to AREAS.get(2) as tint().
        Area area=AREAS.stream().filter(a->a.id().equals(tab)).findFirst().orElse(AREAS.get(2));
        g.m_280614_(f_96547_,NexusUi.title(area.label()),left,14,area.tint(),false); text(g,key(NexusKeys.menu)+" — открыть и закрыть панель",left,35,-7693384);
        // A rule made of 2-px segments that fades from the tab tint toward a fixed colour. Its
        // alpha falls from 230 at the left to 30 at the right.
        for(int i=0;i<right-left;i+=2) { float p=(float)i/(right-left); g.m_280509_(left+i,50,left+i+2,51,(NexusArt.mix(tint(),-14998720,p)&0xFFFFFF)|((int)(200*(1-p))+30<<24)); }
        // The panel behind the search box, sized to its width plus a few pixels.
        if(modular()) NexusArt.panel(g,left,60,Math.max(94,right-left-273),25,-15722717,-12957088);
        String hint=switch(tab){case "hud"->"Выбирай, что видеть в игре.";case "visuals"->"Камера, эффекты и свет — под тебя.";case "style"->"Четыре настроения для твоего интерфейса.";case "emotes"->"Держи "+key(NexusKeys.wheel)+", наведи и отпусти. Нажми на слот, чтобы заменить движение.";case "utilities"->"Небольшие удобства на каждый день.";case "speed"->"Подбери дальность, частицы и частоту кадров.";case "moments"->"Моменты из твоих миров.";case "points"->f_96541_.f_91073_==null?"Точки станут доступны внутри мира.":"Точки текущего мира и измерения.";case "friends"->"Твоя записная книжка игроков.";case "voice"->"Голосовая связь VORDA.";default->"Настройки сохраняются на компьютере.";};
        // Tabs without their own header show the hint at full width. Only above 400 px of width,
        // points narrows it by 166 px for its top-right button and moments starts it 246 px in,
        // right of its two subtab buttons.
        if(!modular()&&!List.of("overview","points","moments").contains(tab)) wrap(g,hint,left,64,right-left,-6111277); else if(!modular()&&!tab.equals("overview")&&right-left>400) { int skip=tab.equals("moments")?246:0; wrap(g,hint,left+skip,64,right-left-Math.max(166,skip),-6111277); }
        // Twelve dots with fixed x slots, drifting up 8 px per second. floorMod wraps negative
        // values back into the band, and the max(1, …) keeps the modulus from being zero. The AND
        // with tint keeps the tint's colour but caps its alpha.
        if(VordaNexus.CONFIG.animations&&VordaNexus.CONFIG.menuParticles) { double time=(System.nanoTime()-entered)/1_000_000_000.0; for(int i=0;i<12;i++) { int px=left+(i*107+41)%Math.max(1,right-left), py=54+Math.floorMod((int)(i*47-time*8),Math.max(1,f_96544_-100)); g.m_280509_(px,py,px+2,py+2,0x27FFFFFF&tint()); } }
        // For 240 ms after entered, a bar grows across the content. At 120 ms it covers half the
        // width.
        long elapsedOpen=System.nanoTime()-entered; if(VordaNexus.CONFIG.animations&&elapsedOpen<240_000_000L){int open=(int)((right-left)*Math.min(1.0,elapsedOpen/240_000_000.0));g.m_280509_(left,50,left+open,52,NexusRuntime.accent());}
        if(tab.equals("overview")) renderOverview(g);
        // The status line and the empty-result message apply only to tabs that use the module
        // grid.
        renderExtras(g); if(modular()) {
            text(g,"Найдено: "+shown+" · включено "+enabled,left,f_96544_-27,-8086605);
            if(shown==0) wrap(g,"Ничего не найдено. Попробуй другое название или покажи все функции.",left+20,bodyTop+45,right-left-40,-4469540);
        }
        // Sparks older than 450 ms are dropped before drawing. At age fraction a=0.5 a spark sits
        // 12.5 px out along its direction, 3.5 px higher, with alpha 90.
        super.m_88315_(g,mx,my,delta); sparks.removeIf(s->System.nanoTime()-s.born()>450_000_000L); for(var s:sparks){double a=(System.nanoTime()-s.born())/450_000_000.0, angle=s.seed()*Math.PI/3, px=s.x()+Math.cos(angle)*a*25, py=s.y()+Math.sin(angle)*a*25-a*7; int alpha=(int)(180*(1-a)); g.m_280509_((int)px,(int)py,(int)px+2,(int)py+2,(alpha<<24)|(NexusRuntime.accent()&0xFFFFFF)); }
        // The notice box fits the text plus 18 px, but never gets wider than the content column.
        if(!notice.isEmpty()){int nw=Math.min(right-left,NexusUi.width(notice)+18);g.m_280509_(left,f_96544_-61,left+nw,f_96544_-39,-14138281);wrap(g,notice,left+8,f_96544_-55,nw-16,-2232065);}
        // Shows the page counter for the same four tabs that use pages().
        if(totalPages>1&&List.of("hud","visuals","utilities","settings").contains(tab)) text(g,(page+1)+" / "+totalPages,right-68,f_96544_-28,-5650468);
    }
    /**
     * When animations are on, a click adds six sparks, one per direction, at the zoomed point. The
     * oldest sparks are dropped so no more than 30 remain.
     */
    @Override public boolean m_6375_(double mouseX,double mouseY,int mouseButton){MouseButtonEvent e=zoomed(new MouseButtonEvent(mouseX,mouseY,mouseButton));if(VordaNexus.CONFIG.animations)for(int i=0;i<6;i++)sparks.add(new Spark(e.x(),e.y(),System.nanoTime(),i));while(sparks.size()>30)sparks.remove(0);return super.m_6375_(e.x(),e.y(),e.button());}
    /**
     * Scrolling right of the rail flips pages on paged module tabs: a negative amount goes to the
     * next page, and the event is consumed. m_7379_ returns to a TitleScreen parent, goes to null
     * while f_91073_ is set, and otherwise returns to parent.
     */
    @Override public boolean m_6050_(double x,double y,double amount){x*=zoom;y*=zoom;if(totalPages>1&&List.of("hud","visuals","utilities","settings").contains(tab)&&x>rail){page=Mth.m_14045_(page+(amount<0?1:-1),0,totalPages-1);m_232761_();return true;}return super.m_6050_(x,y,amount);} @Override public void m_7379_(){f_96541_.m_91152_(parent instanceof TitleScreen?parent:f_96541_.f_91073_!=null?null:parent);} @Override public boolean m_7043_(){return true;}
    /**
     * A railY of -1 marks the marker as not yet placed, so the first frame snaps it into position.
     */
    private float railY=-1; private long lastFrame=System.nanoTime();
    /**
     * Draws super.m_280273_ only while f_91073_ is set, then always lays the dark gradient over
     * it.
     */
    private void nexusBackground(GuiGraphics g,int mx,int my,float delta){if(f_96541_.f_91073_!=null)super.m_280273_(g);g.m_280024_(0,0,f_96543_,f_96544_,-1039725802,-603716083);}
    /**
     * Two large glows drift on slow sine paths, with time fixed at 0 when animations are off. The
     * first uses the tab tint and the second a fixed colour. A fade darkens the bottom 90 px.
     */
    private void backdrop(GuiGraphics g){if(!VordaNexus.CONFIG.menuParticles)return;double time=VordaNexus.CONFIG.animations?(System.nanoTime()-entered)/1_000_000_000.0:0;int tint=tint();for(int i=0;i<2;i++){int cx=rail+(int)((f_96543_-rail)*(i==0?.78+.06*Math.sin(time*.35):.18+.05*Math.cos(time*.3))),cy=(int)(f_96544_*(i==0?.18+.05*Math.cos(time*.4):.86+.04*Math.sin(time*.33)));NexusUi.glow(g,cx,cy,260,150,0x38000000|((i==0?tint:3829247)&0xFFFFFF));}g.m_280024_(rail,f_96544_-90,f_96543_,f_96544_,0x00000000,0x66000000);}
    /**
     * Hidden when the current tab is scrolled out of the rail. Otherwise it moves a fraction
     * 1-e^(-16·dt) of the remaining distance each frame, with dt capped at 0.05 s, so a 16 ms
     * frame covers about 23% of it. It snaps when unset or when animations are off.
     */
    private void railMarker(GuiGraphics g){int index=-1;for(int i=0;i<AREAS.size();i++)if(AREAS.get(i).id().equals(tab))index=i;if(index<navOffset||index>=navOffset+navRows)return;float target=58+(index-navOffset)*25;long now=System.nanoTime();float seconds=Math.min(.05f,(now-lastFrame)/1_000_000_000f);lastFrame=now;railY=railY<0||!VordaNexus.CONFIG.animations?target:railY+(target-railY)*(1-(float)Math.exp(-seconds*16));int y=Math.round(railY);g.m_280509_(3,y+3,6,y+21,tint());g.m_280509_(6,y+6,7,y+18,NexusArt.mix(tint(),-16777216,.4f));}
    /**
     * The emote text is placed below an assumed grid of 2 rows, or 4 when narrower than 560. With
     * width 686: 102+26+68+76=272.
     */
    private void renderExtras(GuiGraphics g){if(tab.equals("emotes")){int y=bodyTop+26+(right-left>=560?2:4)*34+76;wrap(g,"Все 103 движения из Мастерской лаунчера. Сейчас их видишь ты (камера сзади включается сама). Чтобы танцы видели другие игроки, нужен модуль VORDA на сервере — он в работе.",left,y,right-left,-7229756);wrap(g,"Клавиши: колесо — "+key(NexusKeys.wheel)+" · стоп — "+key(NexusKeys.stop)+" · панель — "+key(NexusKeys.menu)+". Меняются в Настройки → Управление → VORDA Nexus.",left,y+24,right-left,-9467229);}if(tab.equals("style"))wrap(g,"Тема меняет HUD. В мастерской можно примерить шляпы, накидки и эмоции.",left,f_96544_-80,right-left,-7229756);
    // The profile descriptions use the same column widths as speed(), where 18 is its two 9-px
    // gaps, indented by 7 px.
    if(tab.equals("speed")){String[] p={"8 чанков · 5 симуляция · 60 FPS","12 чанков · 8 симуляция · 120 FPS","16 чанков · 10 симуляция · 165 FPS"};int w=(right-left-18)/3;for(int i=0;i<3;i++)wrap(g,p[i],left+i*(w+9)+7,bodyTop+57,w-14,-5125671);text(g,"Сейчас: "+f_96541_.m_260875_()+" FPS · "+String.valueOf(f_96541_.f_91066_.m_231984_().m_231551_())+" чанков",left,bodyTop+105,NexusRuntime.accent());}
    // On the screenshots subtab, the hint appears only when captureFiles, loaded in the last
    // build, is empty.
    if(tab.equals("moments")){if(subtab.equals("replay")){g.m_280480_(new ItemStack(Items.f_151059_),left+6,bodyTop+9);wrap(g,VordaNexus.CONFIG.rewind?"Перемотка помнит последние 60 секунд вокруг тебя. F7 сохраняет их, смотреть — в лаунчере: Библиотека → Перемотки.":"Запись выключена: игра ничего не запоминает. Включи её кнопкой ниже, чтобы сохранять моменты на F7.",left+28,bodyTop+12,right-left-28,-5454118);} else if(captureFiles.isEmpty())wrap(g,"Пока нет снимков. Войди в мир и нажми F6 — кадр сохранится в папке screenshots этого профиля.",left,bodyTop+28,right-left,-5782824);}
        // Calls NexusRuntime.points again on every frame to decide whether to show the empty-state
        // text.
        if(tab.equals("points")&&NexusRuntime.points(f_96541_).isEmpty()){g.m_280480_(new ItemStack(Items.f_220211_),left+7,bodyTop+14);wrap(g,f_96541_.f_91073_==null?"Зайди в одиночную игру или на сервер. Базы из разных миров не смешиваются.":"Сохрани базу, портал или место следующей вылазки. Точки показывают расстояние, но не телепортируют игрока.",left,bodyTop+47,right-left,-5584932);}
        // Narrowed by 180 px so the text stays clear of the social button at right-170.
        if(tab.equals("friends"))wrap(g,"Это записная книжка ников на этом компьютере. Друзья VORDA, приглашения и сообщения — по кнопке справа или клавише "+NexusSocial.key()+".",left,bodyTop+33,right-left-180,-6308912);
        // The panel starts just right of the column used by voice(), at left+col+14. Any
        // callStatus other than the three listed shows as no call.
        if(tab.equals("voice")){int col=Math.min(230,(right-left)/2-5),x=left+col+14,w=right-x;g.m_280509_(x,bodyTop,right,f_96544_-76,-15719631);g.m_280509_(x,bodyTop,right,bodyTop+2,-12887178);String call=switch(NexusSocial.callStatus){case "connected"->"Звонок: "+NexusSocial.callPeer+(NexusSocial.callMuted?" · микрофон выключен":"");case "ringing"->NexusSocial.callPeer+" звонит";case "calling"->"Звоним "+NexusSocial.callPeer+"…";default->"Звонка нет";};text(g,"Звонок через лаунчер",x+12,bodyTop+14,-2955016);text(g,call,x+12,bodyTop+30,NexusSocial.callStatus.equals("idle")?-7360827:-8526931);wrap(g,"Звони другу из оверлея ("+NexusSocial.key()+"): микрофон и звук работают в окне VORDA Launcher, игра только управляет звонком.",x+12,bodyTop+50,w-24,-6374191);text(g,"Голос рядом в мире",x+12,bodyTop+104,-2955016);wrap(g,"Пока нет: слышать игроков по расстоянию можно будет на серверах VORDA позже.",x+12,bodyTop+120,w-24,-7360827);}
    }
}
