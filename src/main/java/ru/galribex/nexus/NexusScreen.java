/*
 * Draws a full-screen menu for VORDA Nexus with a side rail of navigation buttons and a content
 * area that switches between a world picker, toggle settings and a help page. The init method
 * computes the layout fields and rebuilds every button for the current tab; the render method
 * reads those same fields to draw backgrounds, world art, text, falling dots and a notice bar. Tab
 * changes, world picks and setting toggles write shared state (the tab, the notice and
 * VordaNexus.CONFIG) and then rebuild the widgets, so labels and highlights always reflect that
 * state. Closing returns to the screen that opened this one.
 */
package ru.galribex.nexus;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class NexusScreen extends Screen {
    private final Screen parent;
    /**
     * Selects both which buttons init builds and which content render draws; any value other than
     * "worlds" or "settings" falls through to the help page.
     */
    private String tab = "worlds";
    /**
     * A blank notice hides the message bar in render; it is cleared on every tab change and world
     * pick.
     */
    private String notice = "";
    /**
     * Fixed at construction, so the dot animation's phase is the number of seconds this screen has
     * been open.
     */
    private final long start = System.nanoTime();
    /**
     * Set only in m_7856_; render and renderWorlds read them, so they are zero until the first
     * init.
     */
    private int rail, left, right, top, cardWidth;

    public NexusScreen(Screen parent) { super(Component.m_237113_("VORDA Nexus")); this.parent = parent; }
    private void button(int x, int y, int w, int h, String s, boolean primary, Runnable action) { m_142416_(new NexusButton(x,y,w,h,s,primary,action)); }
    /**
     * Clearing the notice and rebuilding makes the newly active rail button the primary one.
     */
    private void change(String id) { tab = id; notice = ""; m_232761_(); }
    @Override protected void m_7856_() {
        // Example: width 800 gives rail 154, left 176, right 776; with three worlds cardWidth =
        // (600 - 16) / 3 = 194, the remainder being dropped by integer division.
        rail = f_96543_ < 700 ? 130 : 154; left = rail + 22; right = f_96543_ - 24; top = 64; cardWidth = (right-left-8*(WorldInfo.ALL.size()-1))/WorldInfo.ALL.size();
        button(16,85,rail-32,28,"Миры VORDA",tab.equals("worlds"),()->change("worlds"));
        button(16,120,rail-32,28,"Мой интерфейс",false,()->f_96541_.m_91152_(new NexusDashboard(this)));
        button(16,155,rail-32,28,"Помощь",tab.equals("help"),()->change("help"));
        // Bottom rail buttons are anchored to the screen height, so they stay near the bottom on
        // any window size.
        button(16,f_96544_-83,rail-32,26,"Minecraft",false,()->f_96541_.m_91152_(parent));
        button(16,f_96544_-50,rail-32,26,"Настройки игры",false,()->f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_)));
        if (tab.equals("worlds")) {
            // The card row sits 172 px above the bottom but never above y = 186; for example,
            // height 480 gives 308 and height 300 gives 186. renderWorlds repeats this formula so
            // the images line up with these buttons.
            int cardsY=Math.max(186,f_96544_-172);
            for (int i=0;i<WorldInfo.ALL.size();i++){ var world=WorldInfo.ALL.get(i);
                // Each card's button sits 50 px below its 46 px image. Picking one saves the
                // config and rebuilds, so only the chosen world's button is primary.
                button(left+i*(cardWidth+8),cardsY+50,cardWidth,25,world.name(),world.id().equals(VordaNexus.CONFIG.selectedWorld),()->{VordaNexus.CONFIG.selectedWorld=world.id();VordaNexus.CONFIG.save();notice="";m_232761_();}); }
            // With a level loaded, setting a null screen closes the menu back into the game;
            // otherwise it opens the singleplayer world list.
            button(left,f_96544_-54,120,28,f_96541_.f_91073_!=null?"Вернуться в игру":"Одиночная игра",true,()->{if(f_96541_.f_91073_!=null)f_96541_.m_91152_(null);else f_96541_.m_91152_(new SelectWorldScreen(this));});
            button(left+128,f_96544_-54,113,28,"Сетевая игра",false,()->f_96541_.m_91152_(new JoinMultiplayerScreen(this)));
            button(right-165,f_96544_-54,165,28,"Играть через лаунчер",false,this::connect);
        } else if (tab.equals("settings")) {
            String[] names={"Панель в игре","Координаты","Часы","Счётчик FPS","Анимации"}; boolean[]values={VordaNexus.CONFIG.hud,VordaNexus.CONFIG.coordinates,VordaNexus.CONFIG.clock,VordaNexus.CONFIG.fps,VordaNexus.CONFIG.animations};
            // index is a per-iteration copy of i, so each lambda toggles its own flag. After
            // saving, a rebuild refreshes the on/off label; width is capped at 330 px.
            for(int i=0;i<names.length;i++){int index=i;button(left,105+i*37,Math.min(330,right-left),28,names[i]+": "+(values[i]?"включено":"выключено"),false,()->{var c=VordaNexus.CONFIG;switch(index){case 0->c.hud=!c.hud;case 1->c.coordinates=!c.coordinates;case 2->c.clock=!c.clock;case 3->c.fps=!c.fps;case 4->c.animations=!c.animations;}c.save();m_232761_();});}
        } else button(left,f_96544_-54,215,28,"Скопировать сведения о версии",true,()->{f_96541_.f_91068_.m_90911_("VORDA Nexus "+NexusRuntime.VERSION+" | Minecraft "+NexusPlatform.minecraft+" | "+NexusPlatform.loader+" | world="+WorldInfo.find(VordaNexus.CONFIG.selectedWorld).name());notice="Сведения скопированы. Паролей и токенов в них нет.";});
    }
    // Адрес из конфига подключает напрямую; без адреса мир открывается в лаунчере.
    private void connect(){String value=VordaNexus.CONFIG.serverAddresses.get(VordaNexus.CONFIG.selectedWorld);if(value==null||value.isBlank()){WorldInfo w=WorldInfo.find(VordaNexus.CONFIG.selectedWorld);if(!NexusBridge.available()){notice="Открой VORDA Launcher → «Наши серверы» → "+w.name()+": у этого мира своя сборка.";return;}NexusBridge.call("openWorld",NexusSocial.body("world",w.id())).whenComplete((r,t)->f_96541_.execute(()->{notice=t==null?"Лаунчер открыл «"+w.name()+"»: нажми там «Играть» — сборка мира своя.":NexusBridge.message(t);m_232761_();}));return;}if(value.length()>255||value.matches(".*[\\s/\\\\].*")){notice="Проверь адрес в config/vorda-nexus.json.";return;}ServerData data=new ServerData("VORDA · "+WorldInfo.find(VordaNexus.CONFIG.selectedWorld).name(),value,false);ConnectScreen.m_278792_(this,f_96541_,ServerAddress.m_171864_(value),data,false);}
    private void text(GuiGraphics g,String s,int x,int y,int c){NexusUi.text(g,s,x,y,c);} private void wrap(GuiGraphics g,String s,int x,int y,int max,int c){NexusUi.wrap(g,s,x,y,max,c);}
    /**
     * The texture is assumed to be 1024x576 and is scaled whole into the given rectangle.
     */
    private void image(GuiGraphics g, WorldInfo w,int x,int y,int width,int height){g.m_280411_(w.texture(),x,y,width,height,0.0F,0.0F,1024,576,1024,576);}
    /**
     * Fills, in order: the whole screen, the rail, then a 1 px divider at the rail's edge; the
     * logo sits 13 px above the title baseline cy.
     */
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float delta){nexusBackground(g,mx,my,delta);g.m_280509_(0,0,f_96543_,f_96544_,0xff0B131E);g.m_280509_(0,0,rail,f_96544_,0xff0D1B28);g.m_280509_(rail,0,rail+1,f_96544_,0xff293E51);int cy=33;g.m_280411_(new ResourceLocation("vorda_nexus","textures/logo.png"),16,cy-13,24,24,0.0F,0.0F,512,512,512,512);text(g,"VORDA",47,cy-6,0xffEDF7FF);text(g,"NEXUS",47,cy+7,0xff7AABC6);text(g,"Правый Shift — Nexus",16,f_96544_-106,0xff7D9BB2);String subtitle=tab.equals("worlds")?"Выбери свой мир":tab.equals("settings")?"Твой Minecraft, твои настройки":"Проводник VORDA";text(g,subtitle,left,29,0xffEAF6FF);text(g,"Minecraft "+NexusPlatform.minecraft+"  /  Nexus "+NexusRuntime.VERSION,Math.max(left,right-186),47,0xff7897AD);
        if(tab.equals("worlds"))renderWorlds(g);else if(tab.equals("settings"))wrap(g,"Настройки сохраняются на этом компьютере. Панель отображается только внутри мира.",left,72,right-left,0xffA8C2D6);else renderHelp(g);
        // Fourteen dots drift up 7 px per second. Java's % can return a negative value, so y below
        // top is wrapped down by the area height. Math.max(1, ...) keeps the modulus non-zero on
        // tiny windows.
        if(VordaNexus.CONFIG.animations){double t=(System.nanoTime()-start)/1e9;for(int i=0;i<14;i++){int x=left+(i*89)%Math.max(1,right-left),y=top+(int)((i*41-t*7)%Math.max(1,f_96544_-top-70));if(y<top)y+=f_96544_-top-70;g.m_280509_(x,y,x+1+(i%2),y+2,0x558BD5FF);}}if(!notice.isBlank()){g.m_280509_(left,f_96544_-83,right,f_96544_-61,0xff213B4D);wrap(g,notice,left+8,f_96544_-76,right-left-16,0xffC8EAFF);}
        // Buttons are drawn by the superclass last, so they appear over the backdrop and notice
        // bar.
        super.m_88315_(g,mx,my,delta);}
    /**
     * The hero image is at least 105 px tall. The audience line is drawn only when the hero
     * exceeds 145 px, and the intro wraps to two-thirds of the content width, with a minimum of
     * 150 px.
     */
    private void renderWorlds(GuiGraphics g){WorldInfo w=WorldInfo.find(VordaNexus.CONFIG.selectedWorld);int cardsY=Math.max(186,f_96544_-172);int heroBottom=cardsY-20;image(g,w,left,top,right-left,Math.max(105,heroBottom-top));g.m_280024_(left,top,right,heroBottom,0x15101E2C,0xEF09141F);text(g,w.genre(),left+14,top+14,0xff9FDDFF);text(g,w.name(),left+14,top+37,0xffffffff);wrap(g,w.intro(),left+14,top+57,Math.max(150,(right-left)*2/3),0xffD1E5F4);if(heroBottom-top>145)wrap(g,w.audience(),left+14,top+90,Math.max(150,(right-left)*2/3),0xffAAC3D5);text(g,w.status()+" · запуск через VORDA Launcher",left+14,heroBottom-18,0xff9EB7CB);
        // A 2 px strip on top of the image marks the selected world's card.
        for(int i=0;i<WorldInfo.ALL.size();i++){var item=WorldInfo.ALL.get(i);int x=left+i*(cardWidth+8);image(g,item,x,cardsY,cardWidth,46);if(item.id().equals(w.id()))g.m_280509_(x,cardsY,x+cardWidth,cardsY+2,0xff8BD5FF);}
        wrap(g,w.loop(),left,cardsY+86,right-left,0xffAFC6D8);}
    /**
     * Even entries are headings and advance y by 16 px; odd entries are body text and advance by
     * 28 px to allow for wrapping.
     */
    private void renderHelp(GuiGraphics g){List<String>lines=List.of("Как начать?","Выбери одиночный мир или добавь свой сервер через «Сетевая игра».","Серверы VORDA","У каждого мира своя сборка: «Играть через лаунчер» откроет его в VORDA Launcher.","Что делает Nexus?","Правый Shift открывает панель. Настройки меняют HUD, координаты, часы и анимации.","Поддержка","Скопируй сведения о версии и приложи текст ошибки. Онлайн-оператор здесь не подключён.");int y=77;for(int i=0;i<lines.size();i++){wrap(g,lines.get(i),left,y,right-left,i%2==0?0xff91D8FA:0xffB6CBDC);y+=i%2==0?16:28;}}
    /**
     * Closing returns to the parent screen rather than closing all menus.
     */
    @Override public void m_7379_(){f_96541_.m_91152_(parent);}@Override public boolean m_7043_(){return true;}
    /**
     * Draws nothing, so the full-screen fill in render supplies the entire backdrop.
     */
    private void nexusBackground(GuiGraphics g,int mx,int my,float delta){}
}
